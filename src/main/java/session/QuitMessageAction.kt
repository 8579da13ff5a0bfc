/*
 * Function object that, when called, opens the session fragment's quit dialog with the
 * alert_quit_session_body text.
 */
package session

import altefen.studies.jalvifen.R

class QuitMessageAction internal constructor(private val sessionFragment: SessionDataCollectorFragment) :
    () -> Unit {
    override fun invoke() {
        sessionFragment.showQuitDialog(
            sessionFragment.getString(R.string.alert_quit_session_body)
        )
    }
}
