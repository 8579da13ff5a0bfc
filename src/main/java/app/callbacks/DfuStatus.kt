/*
 * Routes DFU events to the FirmwareUpdateDialog found under the "update_dialog" tag, by invoking
 * callbacks that the dialog exposes. Each call does nothing when the dialog isn't attached or its
 * callback is null, so events that arrive after the dialog closes are dropped.
 */
package app.callbacks

import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import firmwareupdate.FirmwareUpdateDialog

/** The update dialog the DFU runnables drive, while the activity shows it. */
private fun UpdateFirmwareActivity.updateDialog() =
    supportFragmentManager.findFragmentByTag("update_dialog") as? FirmwareUpdateDialog

/** Shows a DFU progress event as the update dialog's status line; the DFU runnables call it. */
fun UpdateFirmwareActivity.showDfuStatus(text: String) {
    updateDialog()?.titleListener?.invoke(text)
}

fun UpdateFirmwareActivity.showDfuProgress(percent: Int) {
    // The percentage is passed through unchanged.
    updateDialog()?.progressListener?.invoke(percent)
}

/** The update has ended, done, aborted or failed: the dialog's Close becomes usable. */
fun UpdateFirmwareActivity.endDfu() {
    updateDialog()?.enableAction?.invoke()
}
