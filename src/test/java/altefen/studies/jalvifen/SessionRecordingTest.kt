package altefen.studies.jalvifen

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.models.AppDatabase
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import app.ml.store.FreeViewPrefs
import app.ml.store.setApiToken
import app.repository.RepositoryTest
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.SessionPagerFragment
import java.util.concurrent.TimeUnit
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionRecordingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = RepositoryTest.backend

    /** The session screen of a logged-in tester, followed through its start pages to the recording page with dial [kind]. */
    private fun recordingPage(kind: String): ActivityController<OnSessionActivity> {
        backend.tokens["session-token"] = backend.testers[0]
        setApiToken(app, "session-token")
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        FirebaseDatabase.getInstance().reference.child("session").setValue(mapOf("type" to kind, "anchor" to "Yes/No/Maybe"))
        val controller = Robolectric.buildActivity(OnSessionActivity::class.java, Intent().putExtra("session_id", "0")).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.buttonAllSetStart).performClick() // the dashboard opens; the tester comes back
        controller.pause().resume()
        touch(activity.findViewById(R.id.buttonHitToStart))
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun touch(view: View) {
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        view.dispatchTouchEvent(down)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun stored(): List<JSONObject> = runBlocking {
        AppDatabase.getInstance(app).primaryDao.getPacketsByStudy("0").map { JSONObject(it.jsonData) }
    }

    /** Clicks through the first-use coach marks: chat, pause, stopwatch, then the dial's own dialog, whose title it gives. */
    private fun coachMarks(): String {
        for (step in listOf(R.id.chatOkButton, R.id.pauseOkButton, R.id.stopWatchOkButton)) {
            val ok = ShadowDialog.getLatestDialog().findViewById<View>(step)
            assertTrue(ok.isShown)
            ok.performClick()
            ShadowLooper.idleMainLooper()
        }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewTitle).text.toString()
        dialogClick(R.id.textViewDismiss)
        return title
    }

    private fun pager(activity: OnSessionActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<SessionPagerFragment>().single()

    private fun streamed(key: String) = waitFor { synchronized(backend.streamed) { backend.streamed.lastOrNull { key in it } } }

    @Test
    fun eachDialReportsItsValueEverySecondIntoTheCacheAndTheStream() {
        val dials = listOf(
            Triple("continuous", "Slider", 100), Triple("discrete", "Like or dislike", 1), Triple("clap", "Tap to clap", 1),
            Triple("discrete4", "Faces", 2), Triple("discrete4circle", "Faces", 2), Triple("custom", "Options", 1),
            Triple("noDial", "Just watch", 0))
        for ((kind, coach, value) in dials) {
            val controller = recordingPage(kind)
            val activity = controller.get()
            assertEquals(coach, coachMarks())
            when (kind) {
                "continuous" -> activity.findViewById<View>(R.id.verticalSlider).let {
                    it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
                    touch(it) // at the top: 100 %
                }
                "discrete" -> touch(activity.findViewById(R.id.likeButton))
                "clap" -> touch(activity.findViewById(R.id.clapCircle))
                "discrete4" -> touch(activity.findViewById(R.id.topButton))
                "discrete4circle" -> touch(activity.findViewById(R.id.topCircleButton))
                "custom" -> touch(activity.findViewById<ViewGroup>(R.id.linearLayoutOptions).getChildAt(0))
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            waitFor { stored().map { it.getJSONObject("measure") }.find { it.getString("name") == "ars" && it.getInt("value") == value } }
            waitFor { synchronized(backend.streamed) { backend.streamed.find { (it["measure"] as? Map<*, *>)?.get("value") == value.toDouble() } } }
            controller.pause().stop().destroy()
            AppDatabase.getInstance(app).clearAllTables()
        }
        assertEquals(true, (streamed("startState")["startState"] as Map<*, *>)["started_visualization"])
    }

    @Test
    fun theTimerRunsAndPausesAndQuitAsksFirst() {
        val activity = recordingPage("noDial").get()
        coachMarks()
        val pager = pager(activity)
        val chronometer = activity.findViewById<android.widget.Chronometer>(R.id.chronometerTimeInSession)
        fun seconds() = (SystemClock.elapsedRealtime() - chronometer.base) / 1000
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(5, seconds())

        activity.findViewById<View>(R.id.imageButtonStart).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(4, pager.currentState)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        dialogClick(R.id.buttonResume)
        assertEquals(3, pager.currentState)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(7, seconds()) // the pause does not count

        activity.findViewById<View>(R.id.imageButtonStart).performClick()
        ShadowLooper.idleMainLooper()
        dialogClick(R.id.buttonQuit)
        assertEquals("Do you want to quit the session?", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewBody).text.toString())
        dialogClick(R.id.textViewSuccess)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun endingTheRecordingUploadsTheCacheAndHomeListsTheSession() {
        val controller = recordingPage("clap")
        val activity = controller.get()
        coachMarks()
        val pager = pager(activity)
        repeat(3) {
            touch(activity.findViewById(R.id.clapCircle))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val cached = waitFor { stored().takeIf { it.size >= 3 } }.size
        StartTest.click(activity, "Questionnaire") // the end button, named after the questionnaire that follows
        ShadowLooper.idleMainLooper()
        assertEquals(5, pager.currentState)
        assertEquals(true, (streamed("startState")["startState"] as Map<*, *>)["finished_visualization"])
        // The questionnaire pages (issue 9) lead to the reward page
        while (pager.listFragments[pager.pageIndex] is app.questionnaire.QuestionHost) pager.navigateToPage(pager.currentState)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.progressBarSentData, ShadowDialog.getLatestDialog().findViewById<View>(R.id.progressBarSentData).id)
        waitFor { stored().takeIf { it.isEmpty() } } // emptied once the backend answered done
        waitFor { ShadowLooper.idleMainLooper(); ShadowDialog.getLatestDialog().takeIf { !it.isShowing } }
        assertEquals(cached, backend.uploads.count { it.sessionId == "0" && (it.packet["measure"] as Map<*, *>)["name"] == "ars" })
        assertTrue(StartTest.texts(activity).containsAll(listOf("Congratulations!", "Finish", "Leave feedback")))

        StartTest.click(activity, "Finish")
        assertTrue(activity.isFinishing)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val history = home.findViewById<android.widget.ListView>(R.id.listViewHistory)
        assertEquals("Session 0: $cached readings", waitFor { history.adapter }.getItem(0))
    }
}
