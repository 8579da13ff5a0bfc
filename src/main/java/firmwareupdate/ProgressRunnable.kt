/*
 * Posted with one percent value, it writes the formatted dfu_progress text and the progress bar
 * through extension functions on the activity. Because it touches views, it must run on the main
 * thread.
 */
package firmwareupdate

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.callbacks.showDfuStatus
import app.callbacks.showDfuProgress

class ProgressRunnable(private val activity: UpdateFirmwareActivity, private val percent: Int) : Runnable {
    override fun run() {
        activity.showDfuStatus(activity.getString(R.string.dfu_progress, percent))
        activity.showDfuProgress(percent)
    }
}
