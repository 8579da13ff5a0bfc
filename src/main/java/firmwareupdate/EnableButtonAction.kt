/*
 * Callback that re-enables the dialog's close button and hides its progress bar.
 */
package firmwareupdate

class EnableButtonAction(val owner: FirmwareUpdateDialog) : Function0<Unit> {
    override fun invoke() {
        owner.setButtonsEnabled(true)
    }

}
