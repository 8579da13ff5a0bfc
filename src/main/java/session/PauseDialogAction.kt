/*
 * Pauses a session. Invoking it sets the pager fragment's state to 4 and shows a pause dialog in
 * the child fragment manager, passing totalTimeStart as secondsInPause. The dialog's pause-change
 * and tick listeners are then wired to handlers built from the same fragment.
 */
package session

import android.os.Bundle
import app.dataCollector.PauseResultHandler
import app.dataCollector.PauseSecondsCallback
import kotlin.Function0 as Callback

class PauseDialogAction(
    private val fragment: SessionPagerFragment
) : Callback<Unit> {

    override fun invoke() {
        with(fragment) {
            currentState = 4

            val fragmentManager = childFragmentManager
            val secondsInPause = totalTimeStart
            val secondsCallback = PauseSecondsCallback(this)
            val resultHandler = PauseResultHandler(this)
            val dialog = PauseSessionDialogFragment()
            val bundle = Bundle()
            bundle.putLong("secondsInPause", secondsInPause)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "pause_dialog_session")
            dialog.onPauseChangedListener = PauseResultCallback(resultHandler, dialog)
            dialog.onTickListener = SecondsCallbackAdapter(secondsCallback)
        }
    }
}
