/*
 * Drives the support chat end to end under Robolectric. It seeds one support message in the
 * database under the tester's id, launches the app, and goes from Home's More button to the chat
 * dialog. It checks that the dialog lists the seeded message. It then sends an empty message and a
 * real one and adds a later support reply. Finally it checks both the dialog's rows and the stored
 * messages: the tester's text is written once with fromSupport false, and the empty send writes
 * nothing.
 */
package app.chat

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.StartTest
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import app.ui.navigation.DatabaseProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun historysMoreButtonLeadsToTheChatWhichShowsEarlierAndNewMessagesAndWritesTheTestersOwnButNoEmptyOne() {
        // Reading the property runs RepositoryTest's companion setup, which starts the test
        // backend and sets backend.url and stream.url before any client is built.
        RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        // The path ends in 1001, the id in the tester JSON above; the dialog is expected to show
        // this thread.
        val chat = FirebaseDatabase.getInstance(DatabaseProvider.databaseApp(app)).getReference().child("messages/1001")
        chat.child("m1").setValue(mapOf("id" to "m1", "timestamp" to 1L, "text" to "How can we help?", "fromSupport" to true, "sender" to "support"))

        // Home opens on History; its More button leads to More.
        val home = StartTest.follow(StartTest.launch()) as MainActivity
        home.findViewById<View>(R.id.imageButtonMore).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_more, home.navController.currentDestination!!.id)
        StartTest.click(home, "Chat with support")
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // Reads the text of every row in order; a row that is not a TextView throws
        // ClassCastException.
        val shown = { dialog.findViewById<LinearLayout>(R.id.messageList).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } } }
        assertEquals(listOf("How can we help?"), shown())

        val send = dialog.findViewById<View>(R.id.buttonSend)
        // Sent while the input is still empty; the count of three at the end requires that this
        // stores nothing.
        send.performClick()
        dialog.findViewById<EditText>(R.id.messageInput).setText("My sensor is off")
        send.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("", dialog.findViewById<EditText>(R.id.messageInput).text.toString())
        // Stamped one millisecond past now, after the tester's message, so the expected list below
        // puts it last.
        chat.child("m9").setValue(mapOf("id" to "m9", "timestamp" to System.currentTimeMillis() + 1, "text" to "We'll check", "fromSupport" to true, "sender" to "support"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("How can we help?", "My sensor is off", "We'll check"), shown())

        var stored: Map<*, *>? = null
        chat.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.getValue() as Map<*, *> }
            override fun onCancelled(error: DatabaseError) {}
        })
        ShadowLooper.idleMainLooper()
        // single fails unless exactly one stored message has sender user.
        val own = stored!!.values.map { it as Map<*, *> }.single { it["sender"] == "user" }
        assertEquals(listOf("My sensor is off", false), listOf(own["text"], own["fromSupport"]))
        assertEquals(own, stored!![own["id"]])
        assertEquals(3, stored!!.size)
    }
}
