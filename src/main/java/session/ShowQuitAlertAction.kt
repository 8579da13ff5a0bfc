package session

import altefen.studies.jalvifen.R

/**
 * Action that shows a quit session confirmation dialog
 */
class ShowQuitAlertAction(private val fragment: SessionDataCollectorFragment) : () -> Unit {

    override fun invoke() {

        // getString needs the fragment attached to a context, otherwise it throws.
        fragment.showQuitDialog(fragment.getString(R.string.alert_quit_session_body))
    }
}
