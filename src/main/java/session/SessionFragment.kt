/*
 * Runs one session page: it loads the stored tester, reads the session settings from its
 * arguments, and puts the interaction fragment chosen by session type into the main frame. Values
 * from that fragment go to the host through onCountChanged. While the fragment is resumed, a
 * broadcast receiver counts chat notifications for an unread badge, and opening chat sets the
 * count back to zero. The finish control is set up only when the host calls setupAction, and a tap
 * on it runs onFinish. The host sets the callback fields, and any that are null make their events
 * do nothing.
 */
package session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.dataCollector.ViewBindingFragment
import app.chat.ChatFragment
import altefen.studies.jalvifen.databinding.FragmentSessionInteractionBinding
import app.jalvifen.interaction.CircularLoveHateFragment
import app.jalvifen.interaction.CustomInteractionFragment
import app.jalvifen.interaction.LoveHateFragment as Discrete4Fragment
import app.jalvifen.interaction.LikeDislikeFragment
import app.jalvifen.interaction.NoInteractionFragment
import app.jalvifen.interaction.SliderFragment
import app.jalvifen.interaction.TapToClapFragment
import app.jalvifen.interaction.ValueCallbackHolder
import java.util.Date
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.ml.store.FreeViewPrefs
import utils.fromJson

class SessionFragment : ViewBindingFragment<FragmentSessionInteractionBinding>() {

    var isLive    = false
    var duration: Long = 0
    private var anchor  = ""
    @JvmField var sessionStartTime  = 0L
    var timerHolder: TimerHolder? = null
    private lateinit var tester      : Tester
    private var chatReceiver    : BroadcastReceiver? = null
    /**
     * Chat notifications received since chat was last opened; the badge shows this number.
     */
    private var newMessageCount = DEFAULT_COUNT

    /**
     * Gets each value that the interaction fragment reports, and is looked up again each time a
     * value arrives.
     */
    var onCountChanged:  ((Int) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    /**
     * Assigned in onViewCreated, so it is null until then; the host must call it to show the
     * finish control.
     */
    var setupAction:     (() -> Unit)? = null
    var onPauseClick:    (() -> Unit)? = null
    var onExit: (() -> Unit)? = null
    var isQuestionnaire  = false
    var isPaused         = false
    var sessionType      = ""
    var lastTick         = 0L


    companion object {
        /**
         * Zero; the unread count goes back to this value, and the hidden badge shows it as text.
         */
        const val DEFAULT_COUNT = 0
    }

    inner class TimerHolder(initialTime: Long) {
        var timer: SessionCountdownTimer? = null
    }

    /**
     * Handles only notifications whose type extra is "go_to_chat": it counts them and updates the
     * badge. Other notification types on the same action are ignored.
     */
    inner class ChatNotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("altefen.type.notification") == "go_to_chat") {
                newMessageCount++
                updateNewMessageBadge()
                // Vibration spécifique aux messages
                if (isAdded) {
                    val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // API 26 and later take a VibrationEffect; older versions use the deprecated
                    // call that takes only a duration, both for 200 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                200L,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        vibrator.vibrate(200L)
                    }
                }
            }
        }
    }

    /**
     * A positive count is shown, for example 3 shows "3"; zero or less hides the badge and puts
     * the default count text back.
     */
    private fun updateNewMessageBadge() {
        binding.textViewNewMessages.apply {
            if (newMessageCount > 0) { isVisible = true; text = newMessageCount.toString() }
            else                     { isVisible = false; text = DEFAULT_COUNT.toString() }
        }
    }

    /**
     * The null check keeps a second receiver from being registered on repeated resumes; because
     * the receiver is not exported, only broadcasts from this app reach it.
     */
    override fun onResume() {
        super.onResume()
        if (chatReceiver == null) {
            chatReceiver = ChatNotificationReceiver()
            ContextCompat.registerReceiver(
                requireActivity(),
                chatReceiver,
                IntentFilter("altefen.studies.altefen.notification"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The field is cleared so the next onResume registers again; notifications that arrive
        // while paused are never counted.
        chatReceiver?.let { requireActivity().unregisterReceiver(it); chatReceiver = null }
    }

    /**
     * Sets the unread count to zero before showing chat; because isCancelable is false, back or an
     * outside tap cannot dismiss the dialog.
     */
    fun openChatFragment() {
        newMessageCount = DEFAULT_COUNT
        updateNewMessageBadge()
        ChatFragment().apply { isCancelable = false }
            .show(parentFragmentManager, "chat_fragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Date().time
        // If no tester JSON is stored, or it fails to parse, the user is sent to LoginActivity, this
        // activity finishes and the page is not set up.
        FreeViewPrefs.getTesterJson(requireContext())
            ?.let { json ->
                Tester().fromJson(json)?.let { tester = it } ?: run {
                    requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    requireActivity().finish()
                    return
                }
            }
            ?: run {
                requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()
                return
            }

        // Lire les arguments
        sessionType      = requireArguments().getString("viewSession")!!
        isPaused         = requireArguments().getBoolean("sessionPause")
        isQuestionnaire  = requireArguments().getBoolean("sessionQuest")
        duration         = requireArguments().getLong("duration")
        isLive           = requireArguments().getBoolean("sessionIsLive")
        anchor           = requireArguments().getString("anchor", "")

        // Configurer le bouton de fin via le callback
        setupAction = {
            binding.customProgressTime.setActualProgressP(100)
            binding.textViewTimeSession.apply {
                // This runs only when the host calls setupAction: the progress bar is filled to
                // 100 first, then the time label becomes fully visible.
                isVisible = true
                alpha    = 1.0f
                // The text is the questionnaire title when isQuestionnaire is true, else the
                // end-session text; a tap calls onFinish, which is read at click time.
                text     = if (isQuestionnaire) getString(R.string.questionnaire_title) else getString(R.string.end_session)
                setOnClickListener { onFinish?.invoke() }
            }
        }

        // Chat
        updateNewMessageBadge()
        // Both the chat area and its label open chat, and each resets the badge.
        binding.chatLayout.setOnClickListener { openChatFragment() }
        binding.textViewChat.setOnClickListener { openChatFragment() }

        // Choisir le fragment d'interaction
        val interactionFragment: ViewBindingFragment<*>
        // Every branch assigns the same fragment to both values, so each interaction fragment must
        // also be a ValueCallbackHolder.
        val valueCallbackHolder: ValueCallbackHolder

        // An unknown or empty session type falls through to the slider in the else branch.
        when (sessionType) {
            "discrete" -> {
                // The anchor is split on "/" and trailing empty pieces are dropped. "Good/Bad"
                // gives top Good and down Bad; "Good", "Good/" or "" leave both empty; "/Bad"
                // gives an empty top; pieces after the second are ignored.
                val anchors = anchor.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                val top  = if (anchors.size > 1) anchors[0] else ""
                val down = if (anchors.size > 1) anchors[1] else ""
                // A null tester id is passed on as an empty string.
                val testerId = tester.id ?: ""
                val f = LikeDislikeFragment()
                interactionFragment = f; valueCallbackHolder = f
                f.arguments = Bundle().apply {
                    putString("top", top); putString("down", down); putString("testerId", testerId)
                }
            }
            "discrete4" -> {
                // These session types get no arguments, so neither the anchor nor the tester id
                // reaches them.
                val f = Discrete4Fragment()
                interactionFragment = f; valueCallbackHolder = f
            }
            "discrete4circle" -> {
                val f = CircularLoveHateFragment()
                interactionFragment = f; valueCallbackHolder = f
            }
            "clap" -> {
                val f = TapToClapFragment()
                interactionFragment = f; valueCallbackHolder = f
            }
            "noDial" -> {
                val f = NoInteractionFragment()
                interactionFragment = f; valueCallbackHolder = f
            }
            "custom" -> {
                // Custom passes the whole anchor string without splitting it, under the keys
                // anchors and tester_id, which differ from the keys used by discrete.
                val anchorStr = anchor
                val testerId  = tester.id ?: ""
                val f = CustomInteractionFragment()
                interactionFragment = f; valueCallbackHolder = f
                f.arguments = Bundle().apply { putString("anchors", anchorStr); putString("tester_id", testerId) }
            }
            else -> {
                // Splits the anchor the same way as discrete, but passes no tester id to the
                // slider.
                val anchors = anchor.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                val top  = if (anchors.size > 1) anchors[0] else ""
                val down = if (anchors.size > 1) anchors[1] else ""
                val f = SliderFragment()
                interactionFragment = f; valueCallbackHolder = f
                f.arguments = Bundle().apply { putString("top", top); putString("down", down) }
            }
        }

        // Brancher le callback de valeur
        valueCallbackHolder.setOnValueChanged { value -> onCountChanged?.invoke(value) }

        // Charger le fragment dans le conteneur
        childFragmentManager.beginTransaction()
            .add(R.id.mainSessionFrame, interactionFragment)
            .commit()

        // Overlay : bouton play visible si la session est en pause au démarrage
        if (isPaused) {
            // A session with pause on shows the pause button, and tapping it calls onPauseClick.
            binding.imageButtonStart.isVisible = true
            binding.imageButtonStart.setOnClickListener(app.login.ClickHandler(this, 3))
        } else {
            // When the session does not start paused, the button is hidden and no click listener
            // is set.
            binding.imageButtonStart.isVisible = false
        }
        // The tick listener is empty, so ticks do no work here, and lastTick is not updated by
        // them.
        binding.chronometerTimeInSession.setOnChronometerTickListener { }
    }

    /**
     * Passes the generated inflate function of the binding to ViewBindingFragment.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSessionInteractionBinding
        get() = FragmentSessionInteractionBinding::inflate
}
