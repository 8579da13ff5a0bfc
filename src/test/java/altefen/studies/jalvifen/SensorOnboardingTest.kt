/*
 * Takes a logged-in tester from the home action button through the sensor onboarding pager. Five
 * Next clicks move the pager from page 0 to page 5 while Done stays hidden. The sixth page is
 * TurnOnSensorFragment and has no Next. Done must mark the sensor as set up, finish home and open
 * OnSessionActivity, whose single pager fragment is for session "0" and starts on the all set
 * page.
 */
package altefen.studies.jalvifen

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import onboarding.TurnOnSensorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import session.SessionPagerFragment

@RunWith(RobolectricTestRunner::class)
class SensorOnboardingTest {

    @Test
    fun nextWalksTheSixSensorPagesAndDoneOpensTheSessionScreen() {
        val app = SensorLoginTest.loggedInTester(RepositoryTest.backend)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = StartTest.follow(StartTest.launch()) as MainActivity
        home.findViewById<View>(R.id.actionButton).performClick()
        ShadowLooper.idleMainLooper()

        val pager = home.findViewById<ViewPager>(R.id.pagerViewOnBoardingSensor)
        val done = home.findViewById<View>(R.id.buttonLetsGoSession)
        // Each round checks that Done is still hidden, then that the click moved the pager to that
        // round's number.
        for (page in 1..5) {
            assertEquals(View.GONE, done.visibility)
            StartTest.click(home, "Next")
            ShadowLooper.idleMainLooper()
            assertEquals(page, pager.currentItem)
        }
        assertTrue(pager.adapter!!.instantiateItem(pager, 5) is TurnOnSensorFragment)
        // The last page hides Next, leaving only Done.
        assertEquals(View.GONE, home.findViewById<View>(R.id.textViewNext).visibility)
        StartTest.click(home, "Done")

        assertTrue(FreeViewPrefs.isSensorInit(app))
        assertTrue(home.isFinishing)
        val session = StartTest.follow(home) as OnSessionActivity
        ShadowLooper.idleMainLooper()
        val pages = session.supportFragmentManager.fragments.single() as SessionPagerFragment
        assertEquals("0", pages.sessionId)
        assertEquals("All set to watch on TV", pages.listFragments[0].requireView().findViewById<android.widget.TextView>(R.id.textViewTitle).text.toString())
    }
}
