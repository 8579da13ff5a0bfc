/*
 * Shows a pause dialog with a running chronometer and resume and quit buttons, and the user cannot
 * cancel it. onCreate reads the seconds already spent paused from the "secondsInPause" argument.
 * onCreateDialog then starts the chronometer from that offset, so the argument must be set before
 * the dialog is created. Clicks go to NavClickListener with code 3 and LoginClickListener with
 * code 4. onDestroy drops the chronometer reference.
 */
package session

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import androidx.fragment.app.DialogFragment
import app.login.LoginClickListener
import app.login.NavClickListener
import altefen.studies.jalvifen.R

/**
 * Dialog shown when session is paused, displaying timer and resume button
 */
class PauseSessionDialogFragment() : DialogFragment() {

    var pausedSeconds: Long = 0
    var onTickListener: ((Long) -> Unit)? = null
    @JvmField var onPauseChangedListener: ((Boolean) -> Unit)? = null
    @JvmField var timerView: Chronometer? = null

    companion object {
        const val DEFAULT_SECONDS = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.DialogThemePauseSession)
        val dialog = builder.create()
        val inflater: LayoutInflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_pause_session, null)
        timerView = dialogView.findViewById(R.id.chronometerCountPause)

        val resumeButton: Button = dialogView.findViewById(R.id.buttonResume)
        val quitButton: Button = dialogView.findViewById(R.id.buttonQuit)

        timerView?.run {
            // Moving base into the past makes the counter carry on from the earlier pause time.
            // For example, pausedSeconds = 90 puts base 90,000 ms back, so the display starts at
            // 01:30.
            base = SystemClock.elapsedRealtime() - 1000 * pausedSeconds
            start()
            onChronometerTickListener = ChronometerTickListener(this@PauseSessionDialogFragment)
        }
        resumeButton.setOnClickListener(NavClickListener(this@PauseSessionDialogFragment, 3))
        quitButton.setOnClickListener(LoginClickListener(this@PauseSessionDialogFragment, 4))

        dialog.setView(dialogView)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // With isCancelable false, the back button and taps outside the dialog do not close it, so
        // the two buttons are the only way out.
        isCancelable = false

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.pausedSeconds = this.arguments?.getLong("secondsInPause") ?: DEFAULT_SECONDS.toLong()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerView?.run {
            invalidate()
        }
        timerView = null
    }

    override fun getTheme(): Int {

        return R.style.DialogThemePauseSession
    }
}
