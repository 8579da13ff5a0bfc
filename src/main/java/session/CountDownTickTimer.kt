/*
 * Counts down to a start time for StartDateFragment in ticks of about 100 ms. Each tick writes the
 * remaining time to textViewTimeToStart and posts a TickUpdater to the main looper. The
 * TickUpdater carries the shared flag, the holder and the remaining millis. On finish the timer
 * runs the owner's onFinishCallback and empties the progress bar.
 */
package session

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import app.util.DateUtils

class CountDownTickTimer(
    private val owner: StartDateFragment,
    private val stateFlag: Ref.BooleanRef,
    private val holder: Ref.ObjectRef<Any?>,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 100L) {

    /**
     * The callback runs only if the owner has set one; the progress bar is cleared either way.
     */
    override fun onFinish() {
        owner.onFinishCallback?.invoke()
        owner.binding.progressBarCircle.progress = 0
    }

    override fun onTick(millisUntilFinished: Long) {
        owner.binding.textViewTimeToStart.text = DateUtils.formatTime(millisUntilFinished)

        // Post the tick update to the main thread
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        handler.post(
            TickUpdater(
                stateFlag,
                holder,
                millisUntilFinished,
                owner
            )
        )
    }
}
