/*
 * Never shows a layout of its own.
 */
package altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate

import android.app.Activity
import android.os.Bundle

/** Opened from the DFU notification: brings the app to the front (starting it if needed) and closes. */
class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only when no other activity of the app lies beneath this one in its task. Otherwise
        // finishing simply reveals the screen already open.
        if (isTaskRoot) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
        finish()
    }
}
