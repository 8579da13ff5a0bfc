/*
 * When run, hands the dfu_firmware_validating string to showDfuStatus on the held screen, reading
 * the resource at run time rather than at construction.
 */
package app.capture

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.callbacks.showDfuStatus

class FirmwareValidatingRunnable(private val activity: UpdateFirmwareActivity, kind: Int) : Runnable {
    override fun run() {
        activity.showDfuStatus(activity.getString(R.string.dfu_firmware_validating))
    }
}
