/*
 * The Chronometer base is on the elapsedRealtime clock, so the difference is the milliseconds
 * shown. Integer division truncates: 61,900 ms reports 61.
 */
package session

import android.os.SystemClock
import android.widget.Chronometer

/** Reports the seconds shown by the pause chronometer to the dialog's tick listener. */
class ChronometerTickListener(private val dialog: PauseSessionDialogFragment) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        dialog.onTickListener?.invoke((SystemClock.elapsedRealtime() - chronometer.base) / 1000)
    }
}
