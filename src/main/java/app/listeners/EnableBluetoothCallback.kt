/*
 * Callback for a Bluetooth-enable result: when enabled, launches the fragment's permission request
 * with AppUtils.permissions; otherwise it does nothing.
 */
package app.listeners

import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.ui.menu.SensorFragment

class EnableBluetoothCallback(private val fragment: SensorFragment) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        if (enabled) {
            fragment.permissionLauncher.launch(AppUtils.permissions)
        }
    }
}
