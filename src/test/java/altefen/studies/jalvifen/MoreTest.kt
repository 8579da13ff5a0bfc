/*
 * Checks the More page for a logged-in tester against its own StudyBackend. The page stays open
 * because the stored tester parses. It shows the version, opens the FAQ link in a viewer, and on
 * confirmed logout goes to LoginActivity. Logout clears the tester and API token but keeps the
 * messaging token, the device id and the terms acceptance.
 */
package altefen.studies.jalvifen

import android.content.Intent
import android.widget.TextView
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.ml.store.FreeViewPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StudyBackend

@RunWith(RobolectricTestRunner::class)
class MoreTest {

    @Test
    fun morePageShowsTheVersionOpensTheFaqAndLogsOutToTheSelector() {
        // This test starts its own backend and publishes its address before the app launches.
        StudyBackend().start().also { System.setProperty("backend.url", it.url) }
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setUserAcceptedTerms(app, true)
        // The token the messaging service stored when the app started.
        val token = StartTest.waitFor { FreeViewPrefs.getFirebaseToken(app)!!.ifEmpty { null } }
        FreeViewPrefs.setUserDeviceId(app, "device-1")
        // The API token and tester are set so the launch lands on MainActivity.
        FreeViewPrefs.setApiToken(app, "jwt-1")
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")

        val home = StartTest.follow(StartTest.launch())
        assertTrue(home is MainActivity)
        home.findViewById<android.view.View>(R.id.navigation_more).performClick()
        ShadowLooper.idleMainLooper()
        // The stored tester is readable, so the page stays instead of sending the user to log in.
        assertFalse(home.isFinishing)
        assertEquals("v1.0", home.findViewById<TextView>(R.id.textViewVersion).text.toString())

        StartTest.click(home, "Frequently asked questions")
        val faq = shadowOf(home).nextStartedActivity
        // The FAQ is handed to another app as a view intent on the faqs_link string.
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals(home.getString(R.string.faqs_link), faq.dataString)

        StartTest.click(home, "Log out")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Log out", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals("Do you want to log out?", dialog.findViewById<TextView>(R.id.textViewBody).text.toString())
        // Confirming the dialog logs out.
        dialog.findViewById<TextView>(R.id.textViewSuccess).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertEquals("", FreeViewPrefs.getTesterJson(app))
        // The API token is read straight from the freeViewSharedPreferences file, where logout
        // must have emptied it.
        assertEquals("", app.getSharedPreferences("freeViewSharedPreferences", 0).getString("api_token", ""))
        // These three values must survive logout unchanged.
        assertEquals(listOf(token, "device-1", true), listOf(FreeViewPrefs.getFirebaseToken(app), FreeViewPrefs.getUserDeviceId(app), FreeViewPrefs.isUserAcceptedTerms(app)))
    }
}
