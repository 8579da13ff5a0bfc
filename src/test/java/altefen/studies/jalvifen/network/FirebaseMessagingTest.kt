/*
 * Feeds Firebase notification messages to the app's FirebaseMessaging service and checks what it
 * broadcasts and posts. Each message arrives in the RECEIVE intent form that Play services uses.
 * The app's broadcasts are read in order from the shadow application. With the process marked as
 * cached, the same message also posts a notification, and starting its tap intent opens the chat
 * on the More tab.
 */
package altefen.studies.jalvifen.network

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.core.os.bundleOf
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.StartTest
import app.chat.ChatFragment
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingTest {

    @Test
    fun eachNotificationTypeIsBroadcastAndATappedGoToChatOpensTheChatFromMore() {
        RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")

        // Four messages give six broadcasts: invitation and missing each send the general action
        // plus a session action without a type, while each go_to_chat sends only the general one.
        listOf("invitation", "missing", "go_to_chat").forEach { receive(it) }
        // A null body arrives in the broadcast as a missing body extra, as the last expected row
        // shows.
        receive("go_to_chat", body = null)
        val sent = shadowOf(app).broadcastIntents.map {
            // Every broadcast is limited to the app's own package.
            assertEquals(app.packageName, it.`package`)
            listOf(it.action, it.getStringExtra("altefen.title"), it.getStringExtra("altefen.body"), it.getStringExtra("altefen.type.notification"))
        }
        assertEquals(listOf(
            listOf("altefen.studies.altefen.notification", "Title invitation", "Body invitation", "invitation"),
            listOf("altefen.studies.altefen.notification.session", "Title invitation", "Body invitation", null),
            listOf("altefen.studies.altefen.notification", "Title missing", "Body missing", "missing"),
            listOf("altefen.studies.altefen.notification.session", "Title missing", "Body missing", null),
            listOf("altefen.studies.altefen.notification", "Title go_to_chat", "Body go_to_chat", "go_to_chat"),
            listOf("altefen.studies.altefen.notification", "Title go_to_chat", null, "go_to_chat")), sent)

        // With the app in the background the notification is shown; tapping it opens the chat.
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Marking the only process as cached makes the app count as in the background; the earlier
        // messages posted no notification, since exactly one exists after this receive.
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        receive("go_to_chat")
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(shown.contentIntent).savedIntent
        // The activity the tap resolves to is written in as an explicit component, which
        // StartTest.start needs.
        tap.component = app.packageManager.resolveActivity(tap, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        val home = StartTest.start(tap) as MainActivity
        ShadowLooper.idleMainLooper()
        // The tap lands on the More destination, whose fragment holds the chat under the tag
        // chat_fragment.
        assertEquals(R.id.navigation_more, home.navController.currentDestination!!.id)
        assertTrue(home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("chat_fragment") is ChatFragment)
    }

    companion object {
        /** Hands a notification message of [type] with [body] to the app's messaging service, as Play services does. */
        fun receive(type: String, body: String? = "Body $type") = Robolectric.setupService(FirebaseMessaging::class.java).handleIntent(
            Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(bundleOf(
                "from" to "sender-1", "google.message_id" to "id-$type-${System.nanoTime()}", "gcm.n.e" to "1",
                "gcm.n.title" to "Title $type", "gcm.n.body" to body, "gcm.n.click_action" to type)))
    }
}
