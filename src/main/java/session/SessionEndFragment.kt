/*
 * Shows the end-of-session screen with the total time, plus the pause time when there was a pause,
 * and offers close, finish and feedback actions. bindingInflater hands SessionEndRewardInflater to
 * the ViewBindingFragment base class, whose binding onViewCreated reads. onCreate reads the times
 * and the pause flag from the arguments before the view exists. onViewCreated formats them and
 * wires the buttons. Close and feedback are delegated to callbacks set by the owner, while the
 * all-set button finishes the activity.
 */
package session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dataCollector.ViewBindingFragment
import kotlin.Function0 as Callback
import kotlin.Function3 as TriFunction
import com.airbnb.lottie.LottieAnimationView
import app.util.TimeFormatter
import androidx.viewbinding.ViewBindings as ViewBindingHelper
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.SessionEndRewardBinding

class SessionEndFragment : ViewBindingFragment<SessionEndRewardBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var totalTime: Long? = null
    var pauseTime: Long? = null
    var hasPause: Boolean = false
    var onCloseClick: Callback<Unit>? = null
    var onFeedbackClick: Callback<Unit>? = null

    override val bindingInflater: TriFunction<LayoutInflater, ViewGroup?, Boolean, SessionEndRewardBinding>
        get() = SessionEndRewardInflater

    /**
     * Inflates the layout unattached and adds it to viewGroup only when attachToParent is true. It
     * then checks the required children in a fixed order before building the binding.
     */
    object SessionEndRewardInflater : TriFunction<LayoutInflater, ViewGroup?, Boolean, SessionEndRewardBinding> {

        override fun invoke(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToParent: Boolean
        ): SessionEndRewardBinding {
            val view = inflater.inflate(R.layout.fragment_session_end_reward, viewGroup, false)
            // With a null viewGroup, the view stays detached even when attachToParent is true.
            if (attachToParent) {
                viewGroup?.addView(view)
            }

            // Tracks the view being looked up, so a missing one can be reported
            var id = R.id.buttonAllSet
            val allSetButton = ViewBindingHelper.findChildViewById<Button>(view, id)
            if (allSetButton != null) {
                id = R.id.imageButtonCloseCongrats
                val closeButton = ViewBindingHelper.findChildViewById<ImageButton>(view, id)
                if (closeButton != null) {
                    id = R.id.lottieAnimationBaseLine
                    // This view, textViewComplete and textViewTitle are only checked for presence.
                    // The binding receives just the root and five children.
                    if (ViewBindingHelper.findChildViewById<LottieAnimationView>(view, id) != null) {
                        id = R.id.textViewComplete
                        if (ViewBindingHelper.findChildViewById<TextView>(view, id) != null) {
                            id = R.id.textViewDataTime
                            val dataTimeText = ViewBindingHelper.findChildViewById<TextView>(view, id)
                            if (dataTimeText != null) {
                                id = R.id.textViewLeaveFeedBackBtt
                                val feedbackText = ViewBindingHelper.findChildViewById<TextView>(view, id)
                                if (feedbackText != null) {
                                    id = R.id.textViewTitle
                                    if (ViewBindingHelper.findChildViewById<TextView>(view, id) != null) {
                                        id = R.id.textViewTitleTotalPaused
                                        val totalPausedText = ViewBindingHelper.findChildViewById<TextView>(view, id)
                                        if (totalPausedText != null) {
                                            // The layout root must be a ConstraintLayout, or the
                                            // cast throws.
                                            return SessionEndRewardBinding(
                                                view as ConstraintLayout,
                                                allSetButton,
                                                closeButton,
                                                dataTimeText,
                                                feedbackText,
                                                totalPausedText
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup. id still holds that view's id, so the message
            // names the first missing view, for example buttonAllSet if nothing was found.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, the fields keep their defaults: null times and no pause. With
        // arguments, getLong returns 0 for a missing key, so the times are never null.
        arguments?.let { args ->
            totalTime = args.getLong("session_total_time")
            pauseTime = args.getLong("session_pause_time")
            hasPause = args.getBoolean("session_has_pause", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a pause, the title switches to the time-in-session string. With a pause, the
        // layout's own title text stays.
        if (!hasPause) binding.textViewTitleTotalPaused.setText(getString(R.string.time_in_session))
        binding.textViewDataTime.setText(
            when {
                // With a pause, the label shows the total and paused durations separated by a
                // slash. A null time is formatted as 0.
                hasPause -> "${TimeFormatter.formatDuration(totalTime ?: 0)}/${
                    TimeFormatter.formatDuration(
                        pauseTime ?: 0L
                    )
                }"

                else -> TimeFormatter.formatDuration(totalTime ?: 0)
            }
        )

        binding.imageButtonCloseCongrats.setOnClickListener { _ -> onCloseClick?.invoke() }
        // Finishes the host activity directly rather than through a callback. Nothing happens if
        // the fragment has no activity.
        binding.buttonAllSet.setOnClickListener { _ -> activity?.finish() }
        binding.textViewLeaveFeedBackBtt
            .setOnClickListener { v -> onFeedbackClick?.invoke() }
    }
}
