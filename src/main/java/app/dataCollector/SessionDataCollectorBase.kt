/*
 * Drives a session as a sequence of pages in a view pager. buildFragmentsForState fills
 * listFragments from the session's state (waiting, questionnaire or finished), adding one page per
 * questionnaire question and then the post-session pages, and SessionPagerAdapter serves that list
 * to the pager. Page callbacks store answers and call navigateToPage, which advances pageIndex,
 * optionally jumping by question id, and reacts to the page it lands on: it starts session timers
 * and first-use dialogs, reports start and stop states through sendState, requests permissions for
 * sensor pages and sends the questionnaire and cached readings on the closing pages. Subclasses
 * supply view preparation, permission handling, tracking shutdown and the transport for state
 * messages. The post-session pages are always appended as confirmation, redirect, end, and
 * navigateToPage counts back from the end of the list on that basis.
 */
package app.dataCollector

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.models.AppDatabase
import altefen.studies.jalvifen.repository.backend.models.Answer
import altefen.studies.jalvifen.repository.backend.models.Questionnaire
import altefen.studies.jalvifen.repository.backend.models.Session
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import altefen.studies.jalvifen.views.CustomViewPager
import org.json.JSONException
import app.callbacks.ServiceCallback
import app.core.CoreUtils
import app.json.toJson
import app.json.toMap
import app.ml.store.FreeViewPrefs
import app.onboarding.OnBoardingInteractionDialog
import app.questionnaire.CallbackFragment
import app.questionnaire.MultipleChoiceFragment
import app.questionnaire.RedirectSurveyFragment
import app.questionnaire.ScaleOptionsFragment
import app.questionnaire.QuestionHost
import app.questionnaire.TextQuestionFragment
import app.utils.Utils
import app.ble.onboarding.BleConnectFragment
import app.ble.onboarding.HrSensorFragment
import app.ui.navigation.AppUtils
import session.SessionEndFragment
import session.ConfirmInformationDialogFragment
import session.SessionFragment
import session.SessionCountdownTimer
import session.ContinueOnPcFragment

/**
 * Holds the page list and navigation state that every page callback reads and writes directly.
 * session and tester must be set before pages are built or navigated, since redirect URLs and
 * every state message read them.
 */
abstract class SessionDataCollectorBase : Fragment() {
    /**
     * Values for currentState. navigateToPage writes 3, 5 and 6 as literals, which match
     * PLAY_SESSION, ALL_SET and HEART_RATE_SENSOR. INITIAL_STATE also serves as the starting
     * pageIndex.
     */
    companion object {
        const val INITIAL_STATE = 0
        const val PREPARE_SESSION_VIEW = 2
        const val PLAY_SESSION = 3
        const val ALL_SET = 5
        const val HEART_RATE_SENSOR = 6
    }

    var totalTimeStart: Long = 0

    /**
     * Set once the first SessionFragment page has its chronometer and countdown started, so
     * reaching another session page does not restart them.
     */
    var visualizationStarted = false
    /**
     * Guards the closing-page work in navigateToPage so prepareSessionView, the full questionnaire
     * and the cached readings run only on the first visit to an end or continue-on-PC page.
     */
    var postStartHandled = false
    var sentPacketCount = 0
    /**
     * Filled by sendCachedReadings with the packet cache count for the session before sending
     * starts.
     */
    var cachedReadingCount = 0
    var progressDialog: AlertDialog? = null
    /**
     * Once true, later sendCachedReadings calls show and immediately dismiss their dialog instead
     * of starting another send.
     */
    var isSendingCachedData = false
    /**
     * Bound only when sendCachedReadings inflates its progress dialog; reading either before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar
    lateinit var progressText: TextView


    var session: Session? = null
    /**
     * Must be assigned before any page callback or navigation runs, because redirect URLs and
     * every state message read tester.id.
     */
    lateinit var tester: Tester
    /**
     * Both questionnaire objects are sent by sendFullQuestionnaire. Only the response gets answers
     * written into its questions, by page callbacks and by the skip marking in navigateToPage.
     */
    var questionnaireModel: Questionnaire? = null
    var questionnaireResponse: Questionnaire? = null

    var dashboardOpened = false
    var waitingForActivityResult = false
    /**
     * Starts at 1, which is none of the companion constants. navigateToPage overwrites it with the
     * state passed by the caller, then with 3, 5 or 6 depending on the page reached.
     */
    var currentState = 1
    /**
     * Backing list for SessionPagerAdapter. Pages are only appended, and the adapter must be
     * notified after each batch so the pager sees them.
     */
    val listFragments = ArrayList<Fragment>()
    var viewPager: CustomViewPager? = null
    /**
     * Index of the page being shown. navigateToPage always increments it before showing, so to
     * land on page n it first sets pageIndex to n - 1.
     */
    var pageIndex = INITIAL_STATE

    /**
     * Sent as valid_time in the stop message; nothing in this class assigns it.
     */
    var validTime: Long = 0

    /**
     * Subclass hooks: prepareSessionView runs on the first closing page, onPermissionGranted once
     * the permissions are present, and stopTracking before every exit to the main screen.
     */
    abstract fun prepareSessionView()
    abstract fun onPermissionGranted()
    abstract fun stopTracking()
    /** Hands a session state message ({"startState": ...}, {"fullQuest": ...}) to the session stream. */
    abstract fun sendState(message: Map<String, Any?>)

    /**
     * Created as a property initializer, so registration happens while the fragment is
     * constructed, as registerForActivityResult requires. Results go to a ServiceCallback built
     * with this fragment.
     */
    val activityLauncher =
        registerForActivityResult(RequestMultiplePermissions(), ServiceCallback(this))




    /**
     * Appends the closing pages in a fixed order. A post-session confirmation comes first when any
     * sample variable has order "post", then a redirect page when the session needs one, and the
     * end page always comes last. The size - 4, - 3 and - 2 offsets in navigateToPage depend on
     * exactly this order.
     */
    fun addPostSessionFragments() {
        //Questionnaire_post
        if (session?.sampleVariables?.any { it.order == "post" } == true) {
            val sessionID = session?.id!!
            val i = ConfirmInformationDialogFragment()
            i.arguments = Bundle().apply {
                putString("sessionID", sessionID)
                putString("order", "post")
                putBoolean("canClose", false)
            }
            // A successful close advances to the next page; any other close leaves the session and
            // returns to the main screen.
            i.onCloseCallback = { closedSuccess ->
                if (closedSuccess) navigateToPage(currentState)
                else exitToMain()
            }
            listFragments.add(i)
        }
        //Redirect Online Test
        if (session?.needsRedirect() == true) {

            val j = RedirectSurveyFragment()
            // Both placeholders are literal ${...} text (the dollar signs are escaped), replaced
            // by the tester and session ids. A missing survey url gives an empty string, and a
            // missing tester id is replaced by an empty string. Example:
            // "form?t=${tester_id}&s=${session_id}" with tester "7" and session "ab" becomes
            // "form?t=7&s=ab".
            j.onContinueClick = {
                val url = (session?.posSurvey?.url ?: "").replace(
                    "\${tester_id}", tester.id ?: ""
                )
                val uri = Uri.parse(
                    url.replace(
                        "\${session_id}", session?.id!!
                    )
                )
                val redirectIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(redirectIntent)
            }
            listFragments.add(j)
        }
        //End session
        val hasPause = session?.mobileInfo?.hasPause ?: false
        // Total and pause times are passed as zero. Only the has-pause flag comes from the
        // session's mobile info, and it defaults to false.
        val a = SessionEndFragment()
        a.arguments = Bundle().apply {
            putLong("session_total_time", 0L)
            putLong("session_pause_time", 0L)
            putBoolean("session_has_pause", hasPause)
        }
        // The feedback result comes back through onActivityResult with request code 3, separately
        // from activityLauncher.
        a.onFeedbackClick = {
            waitingForActivityResult = true
            val intent = Intent(context, LeaveFeedBackActivity::class.java)
            startActivityForResult(intent, 3)
        }
        a.onCloseClick = { exitToMain() }

        listFragments.add(a)
        // Notifies the pager so the appended pages become reachable; buildFragmentsForState
        // notifies again afterwards.
        viewPager?.adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the page list for the session's current state and does nothing when session is null.
     * Pages are appended to listFragments, so calling it twice duplicates them. A state not
     * handled below adds nothing but still notifies the adapter.
     */
    @Throws(JSONException::class)
    fun buildFragmentsForState() {
        val session = session ?: return
        when (session.getState()) {
            //Waiting
            Session.STATUS_WAITING_PAIRED -> {
                // This is the same post confirmation page that addPostSessionFragments builds,
                // placed before the continue-on-PC page in the waiting state.
                if (this.session?.sampleVariables?.any { it.order == "post" } == true) {
                    val sessionID = this.session?.id!!
                    val i = ConfirmInformationDialogFragment()
                    i.arguments = Bundle().apply {
                        putString("sessionID", sessionID)
                        putString("order", "post")
                        putBoolean("canClose", false)
                    }
                    i.onCloseCallback = { closedSuccess ->
                        if (closedSuccess) navigateToPage(currentState)
                        else exitToMain()
                    }
                    listFragments.add(i)
                }
                // Defaults to false when mobile info or the flag is missing.
                val qrLogin = this.session?.mobileInfo?.needQrLogin ?: false
                val s = ContinueOnPcFragment()
                val args = Bundle().apply {
                    putBoolean("qr_login_arg", qrLogin)
                }
                s.arguments = args

                // Opens the dashboard QR screen with request code 10; the secondary action leaves
                // the session.
                s.onPrimaryAction = {
                    waitingForActivityResult = true
                    val intent = Intent(requireContext(), OpenDashBoardQrActivity::class.java)
                    startActivityForResult(intent, 10)
                }
                s.onSecondaryAction = {
                    exitToMain()
                }
                listFragments.add(s)
            }
            //Questionnaire_pre
            Session.STATUS_QUESTIONNAIRE_STATE -> {
                // 1) update total questions, question number, etc
                val totalQuestions = questionnaireResponse?.questionnaire?.questions?.size ?: 0
                // Counts every question in the list, and each type branch passes questionNumber +
                // 1, so QUESTION_NUMBER is the 1-based position in the questionnaire. Example:
                // with 4 questions, the third page gets QUESTION_NUMBER 3 and QUESTION_TOTAL 4.
                var questionNumber = 0

                // 2) build pages based on question type
                questionnaireResponse?.questionnaire?.questions?.forEach { question ->
                    when (Utils.questionType(question)) {
                        Utils.QuestionType.MULTIPLE_CHOICE -> {
                            val questionPosition = questionNumber + 1
                            // The page gets the question both serialized in its arguments and as a
                            // direct reference. Callbacks write answers to that same object, which
                            // is an element of questionnaireResponse.
                            val serializedQuestion = question.toJson().toString()
                            val j = MultipleChoiceFragment()
                            j.arguments = Bundle().apply {
                                putString("QUESTION", serializedQuestion)
                                putInt("QUESTION_NUMBER", questionPosition)
                                putInt("QUESTION_TOTAL", totalQuestions)
                                // Passed as QUESTION_IS_MULTI; a null isSelected becomes false.
                                putBoolean("QUESTION_IS_MULTI", question.isSelected ?: false)
                            }
                            j.question = question
                            // Stores the answers, then picks the next page. Conditions are scanned
                            // in list order, each against every answer, and only the first match
                            // navigates. Example: answers [B] with conditions [(A→5), (B→8)]
                            // navigate with jumpTo 8 and this question's id. With no match,
                            // conditional.defaultValue is used, or -1 when that is null.
                            j.onOptionsSelected = { answers ->
                                Log.d("questionIndex", questionNumber.toString())
                                question.answers = answers
                                val hasConditions =
                                    Utils.questionType(question) == Utils.QuestionType.MULTIPLE_CHOICE &&
                                        question.conditional?.conditions?.isNotEmpty() == true
                                if (hasConditions) {
                                    // Jump to the target of the first condition matched by an answer
                                    var jumped = false
                                    question.conditional?.conditions?.forEach { condition ->
                                        for (answer in answers) {
                                            if (answer.answer == condition.choice && !jumped) {
                                                // A condition with no jump target passes 0, which
                                                // navigateToPage treats as a skip to the
                                                // post-session pages without marking later
                                                // questions.
                                                navigateToPage(currentState, condition.jump ?: 0, question.id)
                                                jumped = true
                                            }
                                        }
                                    }
                                    if (!jumped) {
                                        navigateToPage(
                                            currentState,
                                            question.conditional?.defaultValue ?: -1,
                                            question.id
                                        )
                                    }
                                } else {
                                    // Without conditions, simply advances one page.
                                    navigateToPage(currentState, null, null)
                                }
                            }
                            j.onCloseClick = {
                                showQuitDialog(getString(R.string.warning_quit_session_body))
                            }
                            listFragments.add(j)
                        }

                        // The slider, category and text pages follow one pattern. Each shadows
                        // questionNumber with the 1-based position, stores answers on the question
                        // and advances one page, and closing asks before quitting.
                        Utils.QuestionType.SLIDER_RANGE -> {
                            val questionNumber = questionNumber + 1
                            val serializedQuestion = question.toJson().toString()
                            val k = ScaleOptionsFragment()
                            k.arguments = Bundle().apply {
                                putString("QUESTION", serializedQuestion)
                                putInt("QUESTION_NUMBER", questionNumber)
                                putInt("QUESTION_TOTAL", totalQuestions)
                            }
                            k.question = question
                            k.onValueChanged = { answers ->
                                question.answers = answers
                                navigateToPage(currentState)
                            }
                            k.onCloseClick = {
                                showQuitDialog(getString(R.string.warning_quit_session_body))
                            }
                            listFragments.add(k)
                        }
                        Utils.QuestionType.CATEGORY_SELECTION -> {
                            val questionNumber = questionNumber + 1
                            val serializedQuestion = question.toJson().toString()
                            val f = CallbackFragment()
                            f.arguments = Bundle().apply {
                                putString("QUESTION", serializedQuestion)
                                putInt("QUESTION_NUMBER", questionNumber)
                                putInt("QUESTION_TOTAL", totalQuestions)
                                // MINIMAL and SLOTS default to 0 when the question leaves them
                                // null.
                                putInt("MINIMAL", question.minimumAnswers?:0)
                                putInt("SLOTS", question.numberSlots?:0)
                            }
                            f.question = question
                            f.onNextClick = { answers ->
                                question.answers = answers
                                navigateToPage(currentState)
                            }
                            f.onCloseClick = {
                                showQuitDialog(getString(R.string.warning_quit_session_body))
                            }
                            listFragments.add(f)
                        }

                        Utils.QuestionType.TEXT -> {
                            val questionNumber = questionNumber + 1
                            val serializedQuestion = question.toJson().toString()
                            val l = TextQuestionFragment()
                            l.arguments = Bundle().apply {
                                putString("QUESTION", serializedQuestion)
                                putInt("QUESTION_NUMBER", questionNumber)
                                putInt("QUESTION_TOTAL", totalQuestions)
                            }
                            l.question = question
                            l.onFinish = { answers ->
                                question.answers = answers
                                navigateToPage(currentState)
                            }
                            l.onDismiss = {
                                showQuitDialog(getString(R.string.warning_quit_session_body))
                            }
                            listFragments.add(l)
                        }
                    }
                    // Incremented for every question, so page numbering follows the question's
                    // position in the list.
                    questionNumber++
                }

                // Post-session pages go after all question pages; this is what the offsets in
                // navigateToPage count back from.
                addPostSessionFragments()
            }
            //Post_Session
            Session.STATUS_FINISHED_STATE -> {
                addPostSessionFragments()
            }
        }
        viewPager?.adapter?.notifyDataSetChanged()
    }
    /**
     * Checks the permission set in AppUtils.permissions. If any permission is missing, a
     * confirmation dialog comes first, and only a positive answer launches the system request,
     * whose outcome goes to the callback registered on activityLauncher. If all are already
     * granted, onPermissionGranted runs at once.
     */
    fun requestLocationPermission() {
        if (!AppUtils.hasPermissions(AppUtils.permissions, requireContext())) {

            CoreUtils.showConfirmDialog(
                requireActivity(),
                getString(R.string.title_permission_location),
                getString(R.string.body_permission_location),
                getString(R.string.positive_button),
                getString(R.string.negative_button)
            ) {
                waitingForActivityResult = true
                activityLauncher.launch(AppUtils.permissions)
            }
        } else {
            onPermissionGranted()
        }
    }

    /**
     * Used by every quit, close and end path, and when navigation runs past the last page;
     * stopTracking always runs before the activity is replaced.
     */
    fun exitToMain() {
        stopTracking()
        startActivity(Intent(requireContext(), MainActivity::class.java))
        requireActivity().finish()
    }

    /**
     * Reads listFragments on every call, so the count and items reflect the list as it is when the
     * pager asks.
     */
    inner class SessionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = listFragments.size
        override fun getItem(position: Int): Fragment = listFragments[position]
    }
     /**
      * Moves to the next page or to a jump target. With jumpTo null it advances one page. With
      * jumpTo > 0 it finds the page whose question id equals jumpTo, sets pageIndex just before it
      * and marks the questions in between. With jumpTo ≤ 0 it skips to the first post-session
      * page, marking every later question only when jumpTo is -1. It then advances, updates
      * currentState and reacts to the new and previous pages; if there is no next page it exits to
      * main.
      */
     fun navigateToPage(state: Int, jumpTo: Int? = null, currentQuestionId: Int? = null) {
        if (jumpTo != null) {
            if (jumpTo > 0) {
                // questionIndex is the page index in listFragments, not a question index, so
                // pageIndex becomes the page before the target. If no page has that id, pageIndex
                // is unchanged and navigation advances by one.
                for ((questionIndex, fragment) in listFragments.withIndex()) {
                    if (fragment is QuestionHost) {
                        if (fragment.getQuestion()?.id == jumpTo) {
                            pageIndex = questionIndex - 1
                        } else {
                            if (currentQuestionId != null) {
                                // Marks only questions strictly between the current and target
                                // ids. Example: current id 2 with a jump to 5 marks ids 3 and 4
                                // with answer "MP999". The response list is indexed by id - 1, so
                                // question ids must equal their 1-based positions.
                                if (fragment.getQuestion()!!.id!! > currentQuestionId) {
                                    if (fragment.getQuestion()!!.id!! < jumpTo) {
                                        // Questions skipped by the jump get the "MP999" answer
                                        questionnaireResponse?.questionnaire?.questions!![fragment.getQuestion()!!.id!! - 1].answers =
                                            arrayListOf(
                                                Answer(
                                                    fragment.getQuestion()!!.id!!,
                                                    "MP999",
                                                    false
                                                )
                                            )
                                    }
                                }
                            }
                        }
                    }
                }            } else {
                for (fragment in listFragments) {
                    if (fragment is QuestionHost) {
                        if (currentQuestionId != null) {
                            // Only the no-match default of -1 marks all later questions; jumpTo 0
                            // skips without marking.
                            if (fragment.getQuestion()!!.id!! > currentQuestionId && jumpTo == -1) {
                                questionnaireResponse?.questionnaire?.questions!![fragment.getQuestion()!!.id!! - 1].answers =
                                    arrayListOf(
                                        Answer(
                                            fragment.getQuestion()!!.id!!,
                                            "MP999",
                                            false
                                        )
                                    )
                            }
                        }
                    }
                }
                // Chooses the first closing page by counting back from the end. Example: 5
                // question pages plus confirmation, redirect and end make 8 pages, so pageIndex
                // becomes 4 and the increment below shows page 5, the confirmation. Without a
                // redirect, size - 3 plus one lands on the confirmation; with a redirect but no
                // post questionnaire it lands on the redirect; with neither, on the end page.
                var numberOfPostQuestionnaires = session?.sampleVariables?.count { it.order == "post" }
                // If we have a post questionnaire and have a redirect, we jump to it
                pageIndex = if ((numberOfPostQuestionnaires ?: 0) > 0 && session?.needsRedirect() == true) {
                    listFragments.size - 4
                } else {
                    numberOfPostQuestionnaires = session?.sampleVariables?.count { it.order == "post" }
                    // If we have a post questionnaire and we don't have a redirect, we jump to it
                    if ((numberOfPostQuestionnaires ?: 0) > 0) {
                        listFragments.size - 3
                    }
                    // Otherwise we jump to the redirect page, or to the end
                    else {
                        if (session?.needsRedirect() == true) {
                            listFragments.size - 3
                        } else {
                            listFragments.size - 2
                        }
                    }
                }
            }
        }
        // Advances only when a next page exists; otherwise the session is left.
        if (pageIndex + 1 < listFragments.size) {
            pageIndex++
            currentState = state
            viewPager?.setCurrentItem(pageIndex)
            val fragment = listFragments[pageIndex]
            // Applies to the first session page only. The chronometer is reset to zero by basing
            // it on the current elapsed time, and a countdown of the fragment's duration is
            // created and started. A live session with negative duration hides the time text, and
            // a duration of 0 shows the disabled-timer text at half opacity.
            if (fragment is SessionFragment && !visualizationStarted) {
                // Initialize timer stuff
                if (fragment.isLive && fragment.duration < 0) {
                    fragment.binding.textViewTimeSession.visibility = View.INVISIBLE
                } else {
                    fragment.binding.textViewTimeSession.visibility = View.VISIBLE
                }
                fragment.binding.chronometerTimeInSession.base = SystemClock.elapsedRealtime()
                fragment.binding.chronometerTimeInSession.start()
                fragment.timerHolder = fragment.TimerHolder(fragment.duration)
                fragment.timerHolder!!.timer = SessionCountdownTimer(fragment.duration, fragment)
                fragment.timerHolder!!.timer!!.start()
                if (fragment.duration == 0L) {
                    fragment.binding.textViewTimeSession.apply {
                        visibility = View.VISIBLE
                        text = fragment.getString(R.string.disable_timer)
                        alpha = 0.5f
                    }
                }
                visualizationStarted = true
            }
            if (fragment is QuestionHost) {
                // Shows the questionnaire explanation until it is dismissed once. The flag is
                // written only in the dismiss callback, so if the dialog is never dismissed it
                // appears again on the next question page.
                val preferences = requireContext().getSharedPreferences(
                    "freeViewSharedPreferences",
                    Context.MODE_PRIVATE
                )
                val onBoardingQuestionnaire =
                    preferences?.getBoolean("firstQuestionnaire", false) ?: false
                if (!onBoardingQuestionnaire) {
                    CoreUtils.showDismissDialog(
                        requireActivity(),
                        getString(R.string.questionnaire_dialog),
                        getString(R.string.dialog_questionnaire),
                        getString(R.string.btt_ok)
                    ) {
                        requireContext().getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("firstQuestionnaire", true) }
                    }
                }
                fragment.onResume()
            }
            if (fragment is SessionFragment) {
                // Sets PLAY_SESSION regardless of the state passed in.
                currentState = 3
                // Each flag is read before it is marked as seen
                var onBoarding: Boolean
                // Each view type has its own first-use key, which is read and then set, so
                // onBoarding is false only on the first session page of that type. Types not
                // listed share the slider key.
                when (fragment.sessionType) {
                    "custom" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("customOptions", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("customOptions", true) }
                    }

                    "noDial" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("onBoardingNoDial", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("onBoardingNoDial", true) }
                    }

                    "discrete4" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("faces", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("faces", true) }
                    }

                    "clap" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("tapToClap", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("tapToClap", true) }
                    }

                    "discrete" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("likeDislike", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("likeDislike", true) }
                    }

                    "discrete4circle" -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("circular", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("circular", true) }
                    }

                    else -> {
                        onBoarding = fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.getBoolean("slider", false) ?: false
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("slider", true) }
                    }
                }
                // At most one of the pause, stopwatch or timer hints applies per visit. When its
                // flag is still unset, onBoarding is overwritten with that false value and the
                // flag is saved, so the interaction dialog shows even if the view type was seen
                // before. Example: a paused session of an already-seen type still gets the dialog
                // the first time pausing is available.
                if (fragment.isPaused && !FreeViewPrefs.isOnBoardingPause(fragment.requireContext())) {
                    onBoarding = FreeViewPrefs.isOnBoardingPause(fragment.requireContext())
                    fragment.requireContext()
                        .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                        ?.edit(commit = true) { putBoolean("onBoardingPause", true) }
                } else if (fragment.isLive && fragment.duration > 0 && !FreeViewPrefs.isOnBoardingStopWatch(fragment.requireContext())) {
                    onBoarding = FreeViewPrefs.isOnBoardingStopWatch(fragment.requireContext())
                    fragment.requireContext()
                        .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                        ?.edit(commit = true) { putBoolean("onBoardingStopWatch", true) }
                } else if (!fragment.isLive) {
                    if (!FreeViewPrefs.isOnBoardingTimer(fragment.requireContext())) {
                        onBoarding = FreeViewPrefs.isOnBoardingTimer(fragment.requireContext())
                        fragment.requireContext()
                            .getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
                            ?.edit(commit = true) { putBoolean("onBoardingTimer", true) }
                    }
                }
                // The arguments tell the dialog which hints apply; minimum is true only for a
                // positive duration.
                if (!onBoarding) {
                    val ft = fragment.parentFragmentManager
                    val dialogFragment = OnBoardingInteractionDialog()
                    val b = Bundle()
                    b.putBoolean("isPauseAvailable", fragment.isPaused)
                    b.putString("viewType", fragment.sessionType)
                    b.putBoolean("isLive", fragment.isLive)
                    b.putBoolean("minimum", fragment.duration > 0)

                    dialogFragment.arguments = b
                    dialogFragment.show(ft, "on_boarding_interaction_fragment")
                    dialogFragment.onFinish = {
                        dialogFragment.dismiss()
                    }
                }
                // Runs the fragment's setup hook, if any, after the dialog has been queued.
                fragment.setupAction?.invoke()

                // The start notification is launched in the lifecycle scope, and the startState
                // message is sent right after launching it, without waiting for it.
                lifecycleScope.launch {
                    sendSessionStateStart()
                }
                sendState(mapOf("startState" to mapOf(
                    "session_id" to (session?.id ?:""),
                    "tester_id" to (tester.id ?: ""),
                    "started_visualization" to true
                )))
            }
            // Leaving a session page cancels its countdown, sets ALL_SET and reports the stop
            // state.
            if (pageIndex > 0) {
                val fragment = listFragments[pageIndex - 1]
                if (fragment is SessionFragment) {
                    fragment.timerHolder?.timer?.cancel()
                    currentState = 5
                    // A mutable long holder passed to sendSessionStateStop; its element is read
                    // into total_time immediately after the launch on the IO dispatcher.
                    val totalTime = Ref.LongRef()


                    lifecycleScope.launch(Dispatchers.IO) {
                        sendSessionStateStop(totalTime)
                    }
                    sendState(mapOf(
                        "startState" to mapOf(
                            "session_id" to (session?.id ?: ""),
                            "tester_id" to (tester.id ?: ""),
                            "valid_time" to validTime,
                            "total_time" to totalTime.element,
                            "finished_visualization" to true
                        )
                    ))
                    // If the session continues into a questionnaire with at least one question, it
                    // also reports that the questionnaire has started.
                    if (session?.getState() == Session.STATUS_QUESTIONNAIRE_STATE) {
                        if ((questionnaireResponse?.questionnaire?.questions?.size ?: 0) > 0) {
                            sendState(mapOf("sessionState" to mapOf(
                                "session_id" to (session?.id ?:""),
                                "tester_id" to (tester.id ?: ""),
                                "started_questionnaire" to true
                            )))
                        }
                    }
                }
            }
            // Sensor pages set HEART_RATE_SENSOR and go through the permission flow, which ends in
            // onPermissionGranted.
            if (fragment is BleConnectFragment) {
                currentState = 6
                requestLocationPermission()
            }
            if (fragment is HrSensorFragment) {
                currentState = 6
                requestLocationPermission()
            }
            // Reaching the redirect page sends the questionnaire and cached readings on every
            // visit; dashboardOpened records that it was reached.
            if (fragment is RedirectSurveyFragment) {
                dashboardOpened = true
                sendFullQuestionnaire()
                sendCachedReadings(session?.id ?: "")
            }

            // The first end or continue-on-PC page prepares the session view and sends the data
            // once; later visits skip this.
            if ((fragment is SessionEndFragment || fragment is ContinueOnPcFragment) && !postStartHandled) {
                prepareSessionView()
                sendFullQuestionnaire()
                sendCachedReadings(session?.id ?: "")
                postStartHandled = true
            }
        } else {
            exitToMain()
        }
    }

    /**
     * A null title falls back to the generic quit body. Only the quit choice exits; continuing
     * just closes the dialog.
     */
    fun showQuitDialog(title: String?) {
        CoreUtils.showConfirmDialog(
            requireActivity(),
            getString(R.string.alert),
            if (title != null) title else getString(R.string.alert_quit_session_body),
            getString(R.string.quit_btt),
            getString(R.string.continue_btt)
        ) { shouldExit ->
            if (shouldExit) exitToMain()
        }

    }

    /**
     * Shows a non-cancelable progress dialog at 0% and binds progressBar and progressText to it.
     * It then counts the session's cached packets on the IO dispatcher and hands off to
     * send100InputPackets on the main dispatcher. If a send is already under way, the new dialog
     * is dismissed at once and nothing else happens, though the lateinit views still point at that
     * dialog.
     */
    fun sendCachedReadings(sessionID: String) {
        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.create()
        val view = layoutInflater.inflate(R.layout.dialog_sending_data_cache, null)
        val textViewProgress = view.findViewById<TextView>(R.id.textViewPerData)
        val textViewTitle = view.findViewById<TextView>(R.id.textViewTitle)
        progressBar = view.findViewById(R.id.progressBarSentData)
        textViewProgress?.text = 0.toString() + "%"
        progressText = textViewProgress
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.show()
        progressDialog = dialog
        if (isSendingCachedData) {
            dialog.dismiss()
            return
        }
        isSendingCachedData = true

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // requireContext is called inside the IO block, so the fragment must still be
                // attached when it runs.
                cachedReadingCount = AppDatabase.getInstance(requireContext()).packetCache.countByStudy(sessionID)
            }
            val context = requireContext()
            send100InputPackets(context, sessionID)
        }
    }

    /**
     * Sends answers and model only in the questionnaire state with at least one question. Both
     * questionnaireResponse and questionnaireModel must be non-null then, since they are
     * dereferenced with !!.
     */
    fun sendFullQuestionnaire() {
        if (session?.getState() == Session.STATUS_QUESTIONNAIRE_STATE) {
        if ((questionnaireResponse?.questionnaire?.questions?.size ?: 0) > 0) {
            sendState(mapOf(
                "fullQuest" to mapOf(
                    "session_id" to (session?.id ?: ""),
                    "tester_id" to (tester.id ?: ""),
                    "finished_questionnaire" to true,
                    "questionnaire_response" to questionnaireResponse!!.toMap(),
                    "questionnaire_model" to questionnaireModel!!.toMap()
                )
            ))
        }
        }
    }

}
