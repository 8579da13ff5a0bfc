/*
 * Drives the session screen under Robolectric. open stores a tester, starts OnSessionActivity,
 * puts a parsed session into its only SessionPagerFragment before resume, and idles the main
 * looper. current, shown and click then act on the page at pageIndex, and other test classes
 * import them. The first test follows a live session from its live page through the dashboard and
 * a countdown to the press-to-play page and SessionFragment. The second sends an empty tester to
 * login from both the activity and a lone SessionFragment.
 */
package altefen.studies.jalvifen

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import altefen.studies.jalvifen.repository.backend.models.SessionJsonAdapter
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import altefen.studies.jalvifen.ui.start.LoginActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import app.util.DateUtils
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import session.DashboardWebActivity
import session.SessionFragment
import session.SessionPagerFragment
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionStartTest {

    @Test
    fun liveSessionWaitsForItsStartThenPlayOpensTheRecording() {
        // The start lies 600 000 ms ahead, so the countdown read later falls in the 05:00 to 09:59
        // window the regex accepts, and idling 601 s passes it.
        val start = DateUtils.formatDate(Date(System.currentTimeMillis() + 600_000))
        val (screen, pages) = open("""{"id":"1","scheduled":true,"start":"$start","mobile_info":{"isLive":true,
            "mediaBroadCastName":"Channel 5","hasPlayToStart":true,"type":"continuous"}}""")

        assertEquals(listOf("Watch the session live on Channel 5!", "Open the live dashboard", "Scan QR code"), shown(pages))
        click(pages, R.id.buttonTv)
        assertEquals(DashboardWebActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        screen.pause().resume() // back from the dashboard
        assertTrue(shown(pages).single().matches(Regex("00:0[5-9]:[0-5][0-9]"))) // time left, not the date

        // Advancing the looper clock 601 s moves one second past the start, which switches the
        // page to the press-to-play texts.
        ShadowLooper.idleMainLooper(601, TimeUnit.SECONDS)
        assertEquals(listOf("Press play", "Press the button when the video starts playing."), shown(pages))
        val play = current(pages).requireView().findViewById<View>(R.id.buttonHitToStart)
        // Only an ACTION_DOWN is sent, with no up event or click, so the play button must act on
        // the press itself; idling then runs the posted page change.
        play.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
        assertTrue(current(pages) is SessionFragment)
        assertEquals(3, pages.currentState)
    }

    @Test
    fun withoutAStoredTesterTheSessionPagesSendToLoginAndSetNothingUp() {
        val (screen, _) = open("""{"id":"1","mobile_info":{"isLive":false,"type":"discrete"}}""", tester = "")
        assertEquals(LoginActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        assertTrue(screen.get().isFinishing)
        // A bare AppCompatActivity hosts SessionFragment alone, so the login redirect asserted
        // below comes from the fragment, not from OnSessionActivity; commitNow attaches it before
        // the check.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content,
            SessionFragment().apply { arguments = bundleOf("viewSession" to "discrete") }).commitNow()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    companion object {
        /** Opens the session screen as the sensor onboarding does, with [json] as the session the study set up and [tester] stored. */
        fun open(json: String, tester: String = """{"id":"1001","username":"tester@example.org","has_biometrics":true}"""): Pair<ActivityController<OnSessionActivity>, SessionPagerFragment> {
            // Evaluated only for its side effect, so the backend is set up before the screen makes
            // requests.
            RepositoryTest.backend
            val app = RuntimeEnvironment.getApplication()
            FreeViewPrefs.setTesterJson(app, tester)
            val intent = Intent(app, OnSessionActivity::class.java).putExtra("session_id", "1")
            // Only create and start run here, so the pager exists but has not resumed when its
            // session is replaced.
            val screen = Robolectric.buildActivity(OnSessionActivity::class.java, intent).create().start()
            val pages = screen.get().supportFragmentManager.fragments.single() as SessionPagerFragment
            pages.session = SessionJsonAdapter(Moshi.Builder().build()).fromJson(json) // before /session answers
            screen.resume().visible()
            ShadowLooper.idleMainLooper()
            return screen to pages
        }

        /**
         * Indexes listFragments with pageIndex; it throws if the index lies outside the list.
         */
        fun current(pages: SessionPagerFragment) = pages.listFragments[pages.pageIndex]

        /** The texts of the page the tester sees. */
        fun shown(pages: SessionPagerFragment): List<String> = StartTest.texts(current(pages).requireView())

        fun click(pages: SessionPagerFragment, id: Int) {
            current(pages).requireView().findViewById<View>(id).performClick()
            // Idling runs the work the click posted, so the next assertion reads the page the
            // click leads to.
            ShadowLooper.idleMainLooper()
        }
    }
}
