/*
 * Traces the messaging token from app start to the backend and the Realtime Database. The token is
 * stored at start, posted with the credentials login, and written under fcd by the home screen,
 * keyed by tester id and device id. A listener on fcd keeps the last value, which shows that a
 * second start with an id-less tester changes nothing. The session screen, reached from home's
 * action button and the sensor pages' Done, then reads its type and anchor from /session.
 */
package altefen.studies.jalvifen.network

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.session.OnSessionActivity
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
import org.robolectric.Shadows.shadowOf
import session.SessionPagerFragment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RealtimeDatabaseTest {

    @Test
    fun theTokenIssuedAtStartIsPostedAtLoginHomeWritesItUnderFcdAndTheSessionScreenReadsSession() {
        val backend = RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        // Onboarding and terms are marked done, so the selector's credentials login opens without
        // the terms screen.
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setUserAcceptedTerms(app, true)
        // No screen sets it; the preference reset keeps it.
        FreeViewPrefs.setUserDeviceId(app, "device-1")
        // ifEmpty turns an empty token into null, so polling goes on until start has stored a real
        // one.
        val token = StartTest.waitFor { FreeViewPrefs.getFirebaseToken(app)!!.ifEmpty { null } }
        assertEquals(token, com.google.firebase.messaging.FirebaseMessaging.getInstance().token.result)
        val selector = StartTest.launch()
        StartTest.click(selector, "Log in with user and password")
        val login = StartTest.follow(selector)
        login.findViewById<EditText>(R.id.editTextTextUsername).setText("tester@example.org")
        login.findViewById<EditText>(R.id.editTextTextPassword).setText("tester")
        login.findViewById<View>(R.id.buttonLogIn).performClick()
        // The backend's first tester holds a firebase map once the login has posted the token.
        assertEquals(token, StartTest.waitFor { backend.testers[0].firebase as Map<*, *>? }["token"])

        // peekNextStartedActivity leaves the intent queued while the wait polls for it.
        val home = StartTest.start(StartTest.waitFor { shadowOf(login).peekNextStartedActivity() }) as MainActivity
        // fcd is read from the database app that DatabaseProvider returns, not from the default
        // instance used for /session below.
        val fcd = FirebaseDatabase.getInstance(DatabaseProvider.databaseApp(app)).getReference().child("fcd")
        var seen: Any? = null
        fcd.addValueEventListener(object : ValueEventListener {
            // seen keeps only the latest value, so the later comparison fails if anything rewrote
            // fcd.
            override fun onDataChange(snapshot: DataSnapshot) { seen = snapshot.getValue() }
            override fun onCancelled(error: DatabaseError) {}
        })
        ShadowLooper.idleMainLooper()
        // The tester id 1001 is both the key and the username, and ids-OPV maps the stored device
        // id to the token.
        val written = mapOf("1001" to mapOf("panels" to emptyList<Any>(), "userLanguage" to "en", "username" to "1001",
            "ids-OPV" to mapOf("device-1" to token)))
        assertEquals(written, seen)

        // A second start keeps the token; a stored tester without an id writes nothing.
        FreeViewPrefs.setTesterJson(app, """{"username":"tester@example.org"}""")
        // The launch reaches MainActivity again, yet with no tester id it must write nothing new.
        StartTest.follow(StartTest.launch()) as MainActivity
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(token, written), listOf(FreeViewPrefs.getFirebaseToken(app), seen))

        // The session screen, opened from home's action button and the sensor pages' Done, reads /session.
        FirebaseDatabase.getInstance().getReference().child("session").setValue(mapOf("type" to "discrete", "anchor" to "Like/Dislike"))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        home.findViewById<View>(R.id.actionButton).performClick()
        ShadowLooper.idleMainLooper()
        // Page 5 is set directly so that the Done button is shown.
        home.findViewById<ViewPager>(R.id.pagerViewOnBoardingSensor).currentItem = 5
        StartTest.click(home, "Done")
        val session = StartTest.follow(home) as OnSessionActivity
        ShadowLooper.idleMainLooper()
        // The pager's session was read from /session, so type and anchor match the values written
        // above.
        val info = (session.supportFragmentManager.fragments.single() as SessionPagerFragment).session!!.mobileInfo!!
        assertEquals(listOf("discrete", "Like/Dislike"), listOf(info.type, info.anchor))
    }
}
