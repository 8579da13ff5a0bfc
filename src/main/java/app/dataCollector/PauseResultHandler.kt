/*
 * Turns the pause dialog's answer into the next step. Quitting calls showQuitDialog with null.
 * Resuming sets currentState and restarts the chronometer of the page at pageIndex, when that page
 * is a SessionFragment with a live binding.
 */
package app.dataCollector

import android.os.SystemClock
import session.SessionFragment

/**
 * Answer of the pause dialog: true = quit (asks for confirmation), false = resume recording (state 3),
 * the recording page's chronometer going on from where the pause stopped it.
 */
class PauseResultHandler(private val fragment: SessionDataCollectorBase) : (Boolean) -> Unit {
    override fun invoke(quit: Boolean) {
        if (quit) fragment.showQuitDialog(null) else {
            fragment.currentState = 3
            // An out-of-range pageIndex, a page of another type or a null binding just skips the
            // restart; the state is still set to 3.
            val page = fragment.listFragments.getOrNull(fragment.pageIndex) as? SessionFragment
            page?.binding?.chronometerTimeInSession?.run {
                // A Chronometer shows elapsedRealtime minus base, so it reads -sessionStartTime: a
                // sessionStartTime of -90000 makes it show 01:30.
                base = SystemClock.elapsedRealtime() + page.sessionStartTime
                start()
            }
        }
    }
}
