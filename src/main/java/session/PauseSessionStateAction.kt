package session

/**
 * Action that navigates to paused state
 */
class PauseSessionStateAction(private val fragment: SessionDataCollectorFragment) : () -> Unit {

    override fun invoke() {

        // The state is stored first because navigateToPage is handed currentState.
        fragment.currentState = 2
        fragment.navigateToPage(fragment.currentState, null, null)
    }
}
