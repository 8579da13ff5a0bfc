/*
 * Shows the pager's quit dialog using the same quit-session message text.
 */
package session

import altefen.studies.jalvifen.R

internal class QuitSessionAction(private val pager: SessionPagerFragment) : () -> Unit {
    override fun invoke() = pager.showQuitDialog(pager.getString(R.string.alert_quit_session_body))
}
