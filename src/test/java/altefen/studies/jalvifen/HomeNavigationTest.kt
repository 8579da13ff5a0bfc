/*
 * Checks the home screen of a tester who is already stored. The action button asks for the
 * microphone and only requests it; once the permission is granted, it opens the sensor onboarding
 * for a new session. The More tab hides the action button and leads to the password change.
 */
package altefen.studies.jalvifen

import android.Manifest
import android.view.View
import android.widget.TextView
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {

    @Test
    fun theActionButtonAsksForTheMicrophoneThenStartsASessionAndMoreLeadsToThePasswordChange() {
        // The expression is evaluated only so that the run's backend is in place before the app
        // starts.
        RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.markOnBoardingDone(app)
        // A stored tester makes the launch end on MainActivity.
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        val home = StartTest.follow(StartTest.launch()) as MainActivity
        assertTrue(StartTest.texts(home).containsAll(listOf("History", "Sensor", "More")))
        val action = home.findViewById<View>(R.id.actionButton)
        assertEquals(View.VISIBLE, action.visibility)

        action.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Permission needed", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(app.getString(R.string.body_permission_audio), dialog.findViewById<TextView>(R.id.textViewBody).text.toString())
        dialog.findViewById<View>(R.id.textViewSuccess).performClick()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(home).lastRequestedPermission.requestedPermissions.single())
        // Without the permission, the tap only requests it, and the navigation stays on History.
        assertEquals(R.id.navigation_history, home.navController.currentDestination!!.id)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        action.performClick()
        ShadowLooper.idleMainLooper()
        // Once the microphone is granted, the same button moves to the sensor onboarding.
        assertEquals(R.id.onBoardingSensorFragment, home.navController.currentDestination!!.id)
        // The new session is opened with sessionId "0".
        assertEquals("0", home.navController.currentBackStackEntry!!.arguments!!.getString("sessionId"))

        home.findViewById<View>(R.id.navigation_more).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_more, home.navController.currentDestination!!.id)
        // The action button is hidden while More is shown.
        assertEquals(View.GONE, action.visibility)

        StartTest.click(home, "Change password")
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.resetPasswordFragment, home.navController.currentDestination!!.id)
    }
}
