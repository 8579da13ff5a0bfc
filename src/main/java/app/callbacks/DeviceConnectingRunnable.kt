/*
 * Shows the "device connecting" DFU stage as the update dialog's status line, and does nothing
 * when no update dialog is showing.
 */
package app.callbacks

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.callbacks.showDfuStatus

class DeviceConnectingRunnable(private val activity: UpdateFirmwareActivity, kind: Int) : Runnable {
    override fun run() {
        activity.showDfuStatus(activity.getString(R.string.dfu_device_connecting))
    }
}
