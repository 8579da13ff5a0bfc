/*
 * Runs the session screen from its start pages into recording and on to the end. Each dial kind
 * must report its value every second into the Room packet cache and the backend's stream. The
 * tests also cover the chat badge, the timer with pause and quit, and ending the session. Ending
 * uploads and then empties the cache, or keeps the cache when the upload is refused, before
 * leading to the questionnaire, survey, reward, PC handoff or feedback pages. recordingPage
 * prepares the tester, the Firebase session node and an empty database before it builds the screen
 * and clicks through to recording. coachMarks then clears the first-use dialogs.
 */
package altefen.studies.jalvifen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.models.AppDatabase
import altefen.studies.jalvifen.network.FirebaseMessagingTest
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import altefen.studies.jalvifen.views.Slider
import app.jalvifen.interaction.ValueCallbackHolder
import app.inputcache.InputPacket
import app.ml.store.FreeViewPrefs
import app.ml.store.setApiToken
import app.repository.RepositoryTest
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.SessionPagerFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionRecordingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = RepositoryTest.backend
    /**
     * Every controller recordingPage builds, so closeScreens can tear down those a test left open.
     */
    private val screens = mutableListOf<ActivityController<OnSessionActivity>>()

    /** Closes the session screens, so that no recording goes on into the next test. */
    @After
    fun closeScreens() = screens.forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * The session screen of a logged-in tester with dial [kind], followed through its start pages (all set, the
     * dashboard and back, play when [session] has it) to the recording page. [session] is the study's session,
     * the bundled one when null.
     */
    private fun recordingPage(kind: String, session: String? = null): ActivityController<OnSessionActivity> {
        // The token is mapped to the first tester, so the screen's backend calls act for that
        // tester.
        backend.tokens["session-token"] = backend.testers[0]
        setApiToken(app, "session-token")
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        // The screen takes its dial kind and anchor from this node. The "custom" dial builds one
        // option per anchor part, three here.
        FirebaseDatabase.getInstance().reference.child("session").setValue(mapOf("type" to kind, "anchor" to "Yes/No/Maybe"))
        // Starting from an empty database means stored() sees only this screen's packets.
        AppDatabase.getInstance(app).clearAllTables()
        // With no session JSON, the screen opens the bundled session "0" directly. Otherwise
        // SessionStartTest.open builds it from the given JSON.
        val controller = if (session == null) Robolectric.buildActivity(OnSessionActivity::class.java, Intent().putExtra("session_id", "0")).setup()
            else SessionStartTest.open(session).first
        screens += controller
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.buttonAllSetStart).performClick()
        // buttonHitToStart is only present on some start pages, hence the ?.let.
        controller.pause().resume()
        activity.findViewById<View>(R.id.buttonHitToStart)?.let { touch(it) }
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun touch(view: View) {
        // A down and an up at the same point, with zero event times: a tap at (1, 1) in the view's
        // own coordinates, sent as raw touch events.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        view.dispatchTouchEvent(down)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun stored(): List<JSONObject> = runBlocking {
        // Reads every cached packet of study "0" and parses its JSON. runBlocking lets the test
        // wait on the suspending DAO call.
        AppDatabase.getInstance(app).packetCache.getPacketsByStudy("0").map { JSONObject(it.jsonData) }
    }

    /** Clicks through the first-use coach marks: chat, pause (when the session has it), stopwatch, then the dial's own dialog, whose title it gives. */
    private fun coachMarks(): String {
        for (step in listOf(R.id.chatOkButton, R.id.pauseOkButton, R.id.stopWatchOkButton)) {
            // takeIf skips marks that are not shown, since the pause mark appears only when the
            // session has a pause.
            ShadowDialog.getLatestDialog().findViewById<View>(step).takeIf { it.isShown }?.performClick()
            ShadowLooper.idleMainLooper()
        }
        // The title of the dial's own dialog names the dial, which lets the first test check that
        // the right dial was chosen.
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewTitle).text.toString()
        dialogClick(R.id.textViewDismiss)
        return title
    }

    private fun current(activity: OnSessionActivity) = SessionStartTest.current(pager(activity))

    private fun pager(activity: OnSessionActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<SessionPagerFragment>().single()

    /** The last state message [key] the stand-in received that holds [field]. */
    private fun streamed(key: String, field: String) =
        waitFor { synchronized(backend.streamed) { backend.streamed.mapNotNull { it[key] as? Map<*, *> }.lastOrNull { field in it } } }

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
                    // The slider is drawn once into a bitmap of its own size before it is touched.
                    it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
                    touch(it) // at the top: 100 %
                    val bare = Slider(activity, null).apply { layout(0, 0, 100, 400) } // no background
                    bare.draw(Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)))
                    // A slider with no background, laid out 100 by 400 and drawn once, must report
                    // the middle, 50.
                    assertEquals(50, bare.getPosition())
                }
                "discrete" -> touch(activity.findViewById(R.id.likeButton))
                "clap" -> touch(activity.findViewById(R.id.clapCircle))
                "discrete4" -> touch(activity.findViewById(R.id.topButton))
                "discrete4circle" -> touch(activity.findViewById(R.id.topCircleButton))
                "custom" -> {
                    val dial = current(activity).childFragmentManager.fragments.single()
                    // Detaching and re-attaching keeps the fragment but destroys and rebuilds its
                    // view, so the options row is built again.
                    dial.parentFragmentManager.beginTransaction().detach(dial).commitNow()
                    dial.parentFragmentManager.beginTransaction().attach(dial).commitNow()
                    val options = activity.findViewById<ViewGroup>(R.id.linearLayoutOptions)
                    assertEquals(3, options.childCount) // Yes/No/Maybe, once each on a rebuilt view
                    touch(options.getChildAt(0))
                }
            }
            // One second of main-looper time lets the once-a-second report run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            waitFor { stored().map { it.getJSONObject("measure") }.find { it.getString("name") == "ars" && it.getInt("value") == value } }
            waitFor { synchronized(backend.streamed) { backend.streamed.find { (it["measure"] as? Map<*, *>)?.get("value") == value.toDouble() } } }
            // Each dial's screen is destroyed and the cache emptied, so the next dial's waits
            // cannot be met by this one's packets.
            controller.pause().stop().destroy()
            AppDatabase.getInstance(app).clearAllTables()
        }
        // Across all the dials, the stream must have received a start state marking the
        // visualization as started.
        assertEquals(true, streamed("startState", "started_visualization")["started_visualization"])
    }

    @Test
    fun aDialStartedAgainWithItsViewReportsOnceASecond() {
        for (kind in listOf("discrete", "clap", "custom")) {
            val controller = recordingPage(kind)
            val activity = controller.get()
            coachMarks()
            pager(activity).waitingForActivityResult = true // as while the dashboard is open: the stop ends nothing
            var reports = 0
            (current(activity).childFragmentManager.fragments.single() as ValueCallbackHolder).setOnValueChanged { reports++ }
            // A full stop and restart of the screen. Over the next three seconds, one report a
            // second plus one to spare bounds the count at 4. A second report loop left running
            // would exceed it.
            controller.pause().stop().start().resume()
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertTrue("$kind: $reports reports", reports <= 4)
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun aChatPushCountsOnTheRecordingPageAndOpeningTheChatClearsTheBadge() {
        val activity = recordingPage("noDial").get()
        coachMarks()
        val badge = activity.findViewById<TextView>(R.id.textViewNewMessages)
        // Two chat pushes and one invitation: only the chat pushes count, so the badge shows "2".
        listOf("go_to_chat", "invitation", "go_to_chat").forEach(FirebaseMessagingTest::receive)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, "2"), listOf(badge.isShown, badge.text.toString()))
        activity.findViewById<View>(R.id.textViewChat).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false, "0"), listOf(badge.isShown, badge.text.toString()))
    }

    @Test
    fun theTimerRunsAndPausesAndQuitAsksFirst() {
        val activity = recordingPage("noDial").get()
        coachMarks()
        val pager = pager(activity)
        val chronometer = activity.findViewById<android.widget.Chronometer>(R.id.chronometerTimeInSession)
        // The whole seconds the chronometer has counted since its base.
        fun seconds() = (SystemClock.elapsedRealtime() - chronometer.base) / 1000
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(5, seconds())

        activity.findViewById<View>(R.id.imageButtonStart).performClick()
        ShadowLooper.idleMainLooper()
        // Pressing the start button while recording moves the pager's currentState to 4; resuming
        // brings it back to 3.
        assertEquals(4, pager.currentState)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        dialogClick(R.id.buttonResume)
        assertEquals(3, pager.currentState)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Worked count: 5 s before the pause plus 2 s after it gives 7. The 3 s spent paused are
        // left out.
        assertEquals(7, seconds()) // the pause does not count

        activity.findViewById<View>(R.id.imageButtonStart).performClick()
        ShadowLooper.idleMainLooper()
        // Quit is chosen from the pause dialog and must then be confirmed in a second dialog.
        dialogClick(R.id.buttonQuit)
        assertEquals("Do you want to quit the session?", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewBody).text.toString())
        dialogClick(R.id.textViewSuccess)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun endingTheRecordingUploadsTheCacheAndHomeListsTheSession() {
        // hasPause adds the pause coach mark and the pause button. The single text question gives
        // the pages after the recording a questionnaire.
        val activity = recordingPage("clap", """{"id":"0","mobile_info":{"isLive":false,"hasPause":true},
            "questionnaire":{"questionnaire":{"questions":[{"id":1,"type":"text","question":"Who watched with you?"}]}}}""").get()
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.pauseStopwatchAlertButton).visibility)
        coachMarks()
        // Three claps, one second apart, so the cache holds at least three readings.
        repeat(3) {
            touch(activity.findViewById(R.id.clapCircle))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val cached = waitFor { stored().takeIf { it.size >= 3 } }.size
        // A packet with no measure, carrying non-ASCII text and a real packet's timestamp. It must
        // upload with its note unchanged.
        runBlocking { AppDatabase.getInstance(app).packetCache.insert(InputPacket("note-1", "0", """{"note":"Café, 東京","timestampunix":${stored()[0]["timestampunix"]}}""")) }
        // The count of uploads so far, so that only uploads caused by ending the session are
        // compared.
        val uploaded = backend.uploads.size
        StartTest.click(activity, "End session")
        assertEquals(5, pager(activity).currentState)
        assertEquals(true, streamed("startState", "finished_visualization")["finished_visualization"])
        assertEquals(true, streamed("sessionState", "started_questionnaire")["started_questionnaire"])
        dialogClick(R.id.textViewDismiss) // first questionnaire
        current(activity).requireView().findViewById<android.widget.EditText>(R.id.answerInput).setText("Two friends")
        StartTest.click(activity, "Continue")
        val quest = streamed("fullQuest", "finished_questionnaire")
        assertEquals(true, quest["finished_questionnaire"])
        assertTrue(quest["questionnaire_response"].toString().contains("Two friends"))

        // Reading .id fails with a null pointer unless the latest dialog holds the sending
        // progress bar.
        assertEquals(R.id.progressBarSentData, ShadowDialog.getLatestDialog().findViewById<View>(R.id.progressBarSentData).id)
        waitFor { stored().takeIf { it.isEmpty() } } // emptied once the backend answered done
        // Each round idles the looper, so the dialog can close once sending is done.
        waitFor { ShadowLooper.idleMainLooper(); ShadowDialog.getLatestDialog().takeIf { !it.isShowing } }
        // Every cached "ars" reading must have been uploaded once under session "0".
        assertEquals(cached, backend.uploads.drop(uploaded).count { it.sessionId == "0" && (it.packet["measure"] as? Map<*, *>)?.get("name") == "ars" })
        assertEquals("Café, 東京", backend.uploads.single { it.packet["uuid"] == "note-1" }.packet["note"])
        assertTrue(SessionStartTest.shown(pager(activity)).containsAll(listOf("Congratulations!", "Finish", "Leave feedback")))

        StartTest.click(activity, "Finish")
        assertTrue(activity.isFinishing)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val history = home.findViewById<android.widget.ListView>(R.id.listViewHistory)
        // The home history's first row counts all uploads for session "0".
        assertEquals("Session 0: ${backend.uploads.count { it.sessionId == "0" }} readings", waitFor { history.adapter }.getItem(0))
    }

    @Test
    fun aRefusedUploadKeepsTheCache() {
        val activity = recordingPage("noDial", """{"id":"0","mobile_info":{"isLive":false,"hasPause":true}}""").get()
        coachMarks()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val cached = waitFor { stored().takeIf { it.size >= 2 } }.size
        val uploaded = backend.uploads.size
        // A token the backend never issued, so the upload is refused.
        setApiToken(app, "not-issued")
        StartTest.click(activity, "End session")
        waitFor { ShadowLooper.idleMainLooper(); ShadowDialog.getLatestDialog().takeIf { !it.isShowing } }
        // The cache keeps at least what it held, and no upload is added.
        assertTrue(stored().size >= cached)
        assertEquals(uploaded, backend.uploads.size)
    }

    @Test
    fun afterTheRecordingComeTheInformationTheSurveyAndTheRewardOrThePc() {
        // ${'$'} writes a literal ${tester_id} and ${session_id} into the URL. The app fills these
        // in, giving tester=1001 and session=0, as checked below.
        val session = """{"id":"0","mobile_info":{"isLive":false,"hasPause":false},"sample_variables":[{"id":"7","type":"age","order":"post"}],
            "pos_survey":{"url":"https://survey.example/s?tester=${'$'}{tester_id}&session=${'$'}{session_id}"}}"""
        val screen = recordingPage("noDial", session)
        val activity = screen.get()
        val pages = pager(activity)
        coachMarks()
        StartTest.click(activity, "End session")
        // The "post" sample variable adds the information page before the survey.
        assertEquals(listOf("Complete your information", "Continue"), SessionStartTest.shown(pages))
        SessionStartTest.click(pages, R.id.buttonConfirm)
        assertEquals(listOf("Continue to the online survey", "Continue"), SessionStartTest.shown(pages))
        SessionStartTest.click(pages, R.id.buttonContinue)
        assertEquals("https://survey.example/s?tester=1001&session=0", shadowOf(activity).nextStartedActivity.dataString)
        screen.pause().resume() // back from the survey
        assertTrue(SessionStartTest.shown(pages).contains("Congratulations!"))
        assertEquals(listOf("Time in session", "00:00"), SessionStartTest.shown(pages).filter { it.startsWith("Time") || it.startsWith("00") })
        screen.pause().stop().destroy()

        // continuesOnPc with needqrlogin replaces the reward with a page that sends the tester on
        // to the PC through a QR code.
        val pc = recordingPage("noDial", """{"id":"0","mobile_info":{"isLive":false,"hasPause":false,"continuesOnPc":true,"needqrlogin":true}}""").get()
        StartTest.click(pc, "End session")
        assertEquals(listOf("Continue the session on your PC. Scan the QR code shown there.", "Scan QR code", "Quit"), SessionStartTest.shown(pager(pc)))
        StartTest.click(pc, "Scan QR code")
        assertEquals(altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity::class.java.name, shadowOf(pc).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackFromTheRewardPageReachesTheStream() {
        val screen = recordingPage("noDial", """{"id":"0","mobile_info":{"isLive":false,"hasPause":true}}""")
        val activity = screen.get()
        coachMarks()
        StartTest.click(activity, "End session")
        // The lambda gives null until the sending dialog has closed, after which the reward page
        // is showing.
        waitFor { ShadowLooper.idleMainLooper(); ShadowDialog.getLatestDialog().takeIf { !it.isShowing } }
        StartTest.click(activity, "Leave feedback")
        // The feedback screen is started for a result. It is built by hand from that intent, and
        // its result is passed back below.
        val request = shadowOf(activity).nextStartedActivityForResult
        val feedback = Robolectric.buildActivity(altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity::class.java, request.intent).setup().get()
        val confirm = feedback.findViewById<View>(R.id.buttonConfirmFeedBack)
        assertTrue(!confirm.isEnabled) // nothing typed yet
        feedback.findViewById<android.widget.EditText>(R.id.editTextFeedBack).setText("The sound was too low")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Thank you for your feedback.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewBody).text.toString())
        dialogClick(R.id.textViewDismiss)
        val result = shadowOf(feedback)
        assertEquals(android.app.Activity.RESULT_OK, result.resultCode)
        // The session screen gets the feedback's result and sends it in a fullQuest message. The
        // tester id comes from the stored tester JSON.
        shadowOf(activity).receiveResult(request.intent, result.resultCode, result.resultIntent)
        val sent = streamed("fullQuest", "feedback")
        assertEquals(mapOf("question" to "session feedback", "response" to "The sound was too low"), sent["feedback"])
        assertEquals("1001", sent["tester_id"])
    }
}
