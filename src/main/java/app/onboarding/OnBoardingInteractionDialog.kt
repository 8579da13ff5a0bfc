/*
 * A non-cancelable dialog fragment that walks the user through onboarding panels: chat, an
 * optional pause panel, an optional stopwatch panel, and then a final dial explanation. onCreate
 * reads flags from the fragment arguments. onViewCreated uses those flags to set up the views,
 * shows the chat panel and builds the steps list. Each panel's OK button calls showNextStep, which
 * advances stepIndex and switches which panel is visible. At the dial step, a separate dialog
 * takes over, and it receives a lambda that calls onFinish. Every step method dereferences binding
 * with !!, so none of them may run before onCreateView.
 */
package app.onboarding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.core.CoreUtils
import altefen.studies.jalvifen.databinding.DialogOnBoardingInteractionBinding
import altefen.studies.jalvifen.R

/**
 * Interaction dialog that walks the user through the
 * interaction steps one at a time.
 */
class OnBoardingInteractionDialog : DialogFragment() {

    companion object {
        /**
         * This is the index of chat, which is always added first. The chat panel is shown directly
         * in onViewCreated, not through showNextStep.
         */
        const val INITIAL_STEP = 0
    }

    var binding: DialogOnBoardingInteractionBinding? = null

    /**
     * Steps to show, in order.
     */
    val steps = arrayListOf<InteractionStep>()

    var stepIndex: Int = INITIAL_STEP

    /**
     * Settings read from the fragment arguments.
     */
    var pauseAvailable = false

    /**
     * Filled from the viewType argument. It only picks the title and body of the dialog shown at
     * the dial step, and any unknown value gets the slider text.
     */
    var viewType: String = "discrete"

    var isLive: Boolean = false

    /**
     * This only matters when isLive is true. In that case it decides whether the stopwatch step is
     * included.
     */
    var minimum: Boolean = false

    /**
     * Moves on to the next step, or reports completion after the last one.
     */
    fun showNextStep() {
        // Advance only if a later step exists. For example, with four steps and stepIndex 3, the
        // check 3+1<4 fails and onFinish runs instead.
        if (stepIndex + 1 < steps.size) {
            stepIndex++
            val (title, body) = when (viewType) {
                "discrete" -> getString(R.string.like_dislike_title_dialog) to getString(R.string.like_dislike_body_dialog)
                "discrete4" -> getString(R.string.faces_title_dialog) to getString(R.string.faces_body_dialog)
                "discrete4circle" -> getString(R.string.faces_title_dialog) to getString(R.string.faces_body_dialog)
                "clap" -> getString(R.string.tap_to_clap_title_dialog) to getString(R.string.tap_to_clap_body_dialog)
                "custom" -> getString(R.string.on_boarding_multiple_choice_title) to getString(R.string.on_boarding_multiple_choice_message)
                "noDial" -> getString(R.string.on_boarding_noDial_title) to getString(R.string.on_boarding_noDial_message)
                else -> getString(R.string.slider_title_dialog) to getString(R.string.slider_body_dialog)
            }
            // The chat branch is empty because chat only ever sits at index 0, and this method
            // never lands on index 0 after incrementing.
            when (steps[stepIndex]) {
                InteractionStep.chat -> {
                }
                InteractionStep.pause -> {
                    showPause()
                }
                InteractionStep.stopwatch -> {
                    showStopWatch()
                }
                InteractionStep.dial -> {

                    // The dial step ends the panel flow: the panels are hidden and a separate
                    // dialog shows the viewType-dependent text.
                    binding!!.chatLayout.visibility = View.GONE
                    binding!!.pauseLayout.visibility = View.GONE
                    hideChat()

                    CoreUtils.showDismissDialog(
                        requireActivity(),
                        title,
                        body,
                        getString(R.string.btt_ok),
                        { onFinish?.invoke() }
                    )
                }
            }
        } else {
            // Reached when no later step exists. This also happens when steps is still empty,
            // before onViewCreated has filled it.
            onFinish?.invoke()
        }
    }

    private fun showChat() {
        binding!!.chatLayout.visibility = View.VISIBLE
        binding!!.pauseLayout.visibility = View.GONE
        binding!!.stopWatchLayout.visibility = View.GONE
    }

    private fun showPause() {
        binding!!.chatLayout.visibility = View.GONE
        binding!!.pauseLayout.visibility = View.VISIBLE
        binding!!.stopWatchLayout.visibility = View.GONE
    }

    private fun showStopWatch() {
        binding!!.chatLayout.visibility = View.GONE
        binding!!.pauseLayout.visibility = View.GONE
        binding!!.stopWatchLayout.visibility = View.VISIBLE
    }

    private fun hideChat() {
        binding!!.chatLayout.visibility = View.GONE
    }

    /**
     * Called once all steps are done.
     */
    var onFinish: (() -> Unit)? = null

    override fun getTheme(): Int = R.style.DialogInteractionOnBoarding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get arguments.
        arguments?.apply {
            pauseAvailable = getBoolean("isPauseAvailable", false)
            viewType = getString("viewType", "discrete")
            isLive = getBoolean("isLive", false)
            minimum = getBoolean("minimum", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back presses and outside touches won't close the dialog, so leaving it goes through the
        // steps or an explicit dismiss.
        isCancelable = false

        // The window background is made transparent so only the inflated layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(
            R.layout.dialog_on_boarding_interaction,
            container,
            false
        )

        // Every binding!! in this class depends on this assignment being made.
        binding = DialogOnBoardingInteractionBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * Add the correct flow, depending on user configurations.
         */
        if (pauseAvailable) {
            binding!!.pauseStopwatchAlertButton.visibility = View.VISIBLE
        } else {
            binding!!.pauseStopwatchAlertButton.visibility = View.GONE
        }
        // Chooses the stopwatch body text for live sessions versus digital ones.
        if (isLive) {
            binding!!.stopWatchBody.text = getString(R.string.timer_dialog_on_boarding_body_live)
        } else {
            binding!!.stopWatchBody.text = getString(R.string.timer_dialog_on_boarding_body_digital)
        }
        // All three OK buttons share the same advance logic; the visible panel decides which
        // button the user can press.
        binding!!.chatOkButton.setOnClickListener {
            showNextStep()
        }
        binding!!.pauseOkButton.setOnClickListener {
            showNextStep()
        }
        binding!!.stopWatchOkButton.setOnClickListener {
            showNextStep()
        }

        /**
         * Show chat on start.
         */
        showChat()

        /**
         * Customized step order.
         */
        steps.add(InteractionStep.chat)
        // For example, pauseAvailable true with isLive false gives chat, pause, stopwatch, dial.
        // isLive true with minimum false and no pause gives chat, dial.
        if (pauseAvailable) {
            steps.add(InteractionStep.pause)
        }
        // Since && binds tighter than ||, this reads (isLive && minimum) || !isLive. The stopwatch
        // is skipped only for live sessions without minimum.
        if (isLive && minimum || !isLive) steps.add(InteractionStep.stopwatch)
        steps.add(InteractionStep.dial)
    }
}
