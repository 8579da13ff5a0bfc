/*
 * Callback that replaces the dialog's in-progress text; it throws while binding is still null.
 */
package firmwareupdate

class TitleUpdater(val owner: FirmwareUpdateDialog) : Function1<String, Unit> {
    override fun invoke(title: String) {
        owner.binding!!.textViewUpdateText.text = title
    }
}
