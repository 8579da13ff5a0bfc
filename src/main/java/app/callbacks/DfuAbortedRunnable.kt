/*
 * Shows that the update was aborted, then ends the DFU so the dialog's Close works. Without a
 * dialog, both steps do nothing.
 */
package app.callbacks

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.callbacks.showDfuStatus
import app.callbacks.endDfu

class DfuAbortedRunnable(private val activity: UpdateFirmwareActivity, kind: Int) : Runnable {
    override fun run() {
        activity.showDfuStatus(activity.getString(R.string.dfu_aborted))
        activity.endDfu()
    }
}
