/*
 * Asks the pager to show its quit dialog with the quit-session message.
 */
package session

import altefen.studies.jalvifen.R

internal class QuitDialogAction(private val pager: SessionPagerFragment) : () -> Unit {
    override fun invoke() = pager.showQuitDialog(pager.getString(R.string.alert_quit_session_body))
}
