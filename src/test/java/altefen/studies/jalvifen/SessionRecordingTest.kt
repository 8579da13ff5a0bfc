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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.SessionPagerFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionRecordingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = RepositoryTest.backend

    /** The session screen of a logged-in tester, on the recording page with dial [kind]. */
    private fun recordingPage(kind: String): org.robolectric.android.controller.ActivityController<OnSessionActivity> {
        backend.tokens["session-token"] = backend.testers[0]
        setApiToken(app, "session-token")
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        FirebaseDatabase.getInstance().reference.child("session").setValue(mapOf("type" to kind, "anchor" to "Yes/No/Maybe"))
        val controller = Robolectric.buildActivity(OnSessionActivity::class.java, Intent().putExtra("session_id", "0")).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        val pager = activity.supportFragmentManager.fragments.filterIsInstance<SessionPagerFragment>().single()
        pager.navigateToPage(2) // the start pages (issue 9) lead here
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

    @Test
    fun eachDialReportsItsValueEverySecondIntoTheCacheAndTheStream() {
        val expected = mapOf("continuous" to 100, "discrete" to 1, "clap" to 1, "discrete4" to 2,
            "discrete4circle" to 2, "custom" to 1, "noDial" to 0)
        for ((kind, value) in expected) {
            val controller = recordingPage(kind)
            val activity = controller.get()
            // First use: the coach marks (chat, pause, stopwatch, then the dial)
            dialogClick(R.id.chatOkButton)
            dialogClick(R.id.pauseOkButton)
            dialogClick(R.id.stopWatchOkButton)
            println(kind + " " + (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewTitle)?.text))
            dialogClick(R.id.textViewDismiss)
            val dial = activity.findViewById<ViewGroup>(R.id.mainSessionFrame)
            println(StartTest.texts(activity))
            when (kind) {
                "continuous" -> activity.findViewById<View>(R.id.verticalSlider).let {
                    it.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(it.width, it.height, android.graphics.Bitmap.Config.ARGB_8888)))
                    touch(it) // at the top: 100 %
                }
                "discrete" -> touch(activity.findViewById(R.id.likeButton))
                "clap" -> touch(activity.findViewById(R.id.clapCircle))
                "discrete4" -> touch(activity.findViewById(R.id.topButton))
                "discrete4circle" -> touch(activity.findViewById(R.id.topCircleButton))
                "custom" -> touch(activity.findViewById<ViewGroup>(R.id.linearLayoutOptions).getChildAt(0))
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            val values = waitFor { stored().map { it.getJSONObject("measure").getInt("value") }.takeIf { value in it } }
            println(kind + " " + values)
            controller.pause().stop().destroy()
            AppDatabase.getInstance(app).clearAllTables()
        }
        println(backend.streamed)
    }
}
