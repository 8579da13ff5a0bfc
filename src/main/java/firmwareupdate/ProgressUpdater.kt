/*
 * Callback that writes an integer into the dialog's progress bar; it throws while binding is null.
 */
package firmwareupdate

class ProgressUpdater(val owner: FirmwareUpdateDialog) : Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        owner.binding!!.progressBar.progress = progress
    }
}
