/*
 * Drives a session's on-screen timer with a countdown that ticks once a second over the given
 * duration. Each tick stores the remaining milliseconds in the SessionFragment's lastTick. It also
 * writes the elapsed percentage and the formatted remaining time into that fragment's views. On
 * finish, if the duration is positive, the time label becomes a visible button titled for a
 * questionnaire or a session end, and tapping it finishes the activity.
 */
package session

import android.os.CountDownTimer
import android.view.View
import java.util.concurrent.TimeUnit
import altefen.studies.jalvifen.R
import app.util.TimeFormatter

class SessionCountdownTimer(
    duration: Long,
    private val fragment: SessionFragment
) : CountDownTimer(duration, 1000L) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onFinish() {

        // A zero or negative duration leaves the views as they are.
        if (fragment.duration > 0L) {

            fragment.binding.customProgressTime.setActualProgressP(100)
            val endActionButton = fragment.binding.textViewTimeSession
            endActionButton.visibility = View.VISIBLE
            endActionButton.alpha = 1f
            if (fragment.isQuestionnaire) {
                fragment.binding.textViewTimeSession.text =
                    fragment.getString(R.string.questionnaire_title)
            } else {
                fragment.binding.textViewTimeSession.text =
                    fragment.getString(R.string.end_session)
            }
            fragment.binding.textViewTimeSession.setOnClickListener {
                fragment.activity?.finish()
            }
        }
    }

    override fun onTick(l: Long) {
        fragment.lastTick = l
        val min = l / 60000
        // Whole seconds remaining, so the percentage below advances in one-second steps.
        val sec = (l / 1000).toInt()

        if (!fragment.isLive) {
            // Percentage of the session duration that has already elapsed
            val total = fragment.duration
            val elapsed = total - TimeUnit.SECONDS.toMillis(sec.toLong())
            // Example: total 60000 ms and l 45500 give sec 45, elapsed 15000 and value 25. A zero
            // total or zero elapsed yields 0, with no division.
            val value = (if (elapsed != 0L && total != 0L) elapsed * 100 / total else 0L).toInt()
            fragment.binding.customProgressTime
                .setActualProgressP(value)

            fragment.binding.textViewTimeSession.text =
                TimeFormatter.formatTick(fragment.lastTick)
        } else {
            // A live session updates only when a positive duration is set; otherwise the views are
            // left untouched.
            if (fragment.isLive && fragment.duration > 0L) {

                val total = fragment.duration
                val elapsed = total - TimeUnit.SECONDS.toMillis(sec.toLong())
                val value = (if (elapsed != 0L && total != 0L) elapsed * 100 / total else 0L).toInt()
                fragment.binding.customProgressTime
                    .setActualProgressP(value)

                fragment.binding.textViewTimeSession.text =
                    TimeFormatter.formatTick(fragment.lastTick)
            }
        }
    }
}
