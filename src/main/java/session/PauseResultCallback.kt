package session

/**
 * Callback that forwards the result and then dismisses the pause dialog
 */
class PauseResultCallback(
    private val callback: (Boolean) -> (Unit),
    private val pauseDialog: PauseSessionDialogFragment
) : (Boolean) -> (Unit) {

    override fun invoke(p1: Boolean) {

        // The callback runs first, so it executes before the dialog closes.
        callback(p1)
        pauseDialog.dismiss()
    }
}
