/*
 * downloadFile runs only when every entry in the result is true. An empty result also passes,
 * since all over no values is true, and any single denial does nothing.
 */
package app.callbacks

import androidx.activity.result.ActivityResultCallback
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity

/** Storage permission answer on the firmware update screen: the download starts once granted. */
class PermissionResultCallback(private val activity: UpdateFirmwareActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) activity.downloadFile()
    }
}
