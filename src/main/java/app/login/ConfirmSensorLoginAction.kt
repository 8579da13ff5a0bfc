/*
 * Callback that goes on with sensor login on the given device after the user accepts a different
 * sensor.
 */
package app.login

import app.heartrate.BleDevice
import altefen.studies.jalvifen.ui.login.LoginSensorActivity

internal class ConfirmSensorLoginAction(
    private val activity: LoginSensorActivity,
    private val device: BleDevice
) : () -> Unit {
    override fun invoke() {
        LoginSensorActivity.loginWithDevice(activity, device)
    }
}
