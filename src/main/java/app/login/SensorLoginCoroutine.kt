/*
 * Checks the sensor found by the sensor login screen against the one stored for the user, and logs
 * in directly unless their addresses differ.
 */
package app.login

import app.core.CoreUtils
import app.heartrate.BleDevice
import app.ml.store.FreeViewPrefs
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import org.json.JSONObject

suspend fun sensorLoginCoroutine(activity: LoginSensorActivity, device: BleDevice) {
    val userSensorMp: String? = FreeViewPrefs.getUserSensorMp(activity)
    // Nothing stored, or an empty string, means no prior sensor, so login proceeds without asking.
    if (userSensorMp != null && userSensorMp.isNotEmpty()) {
        val actualUserSensorMp: String = FreeViewPrefs.getUserSensorMp(activity) ?: ""
        val bleDevice: BleDevice = BleDevice.PARSER.fromJson(JSONObject(actualUserSensorMp))
        // Stored address A and scanned B open the dialog; matching addresses log in at once.
        if (bleDevice.address != device.address) {
            val title = activity.getString(R.string.login_with_different_sensor_title)
            val message = activity.getString(R.string.login_with_different_sensor_body)
            // Confirming logs in with the new device; cancelling resets the screen and returns to
            // LoginActivity.
            CoreUtils.showLoginDifferentSensorDialog(
                activity,
                title,
                message,
                ConfirmSensorLoginAction(activity, device),
                ReturnToLoginAction(activity)
            )
        } else {
            LoginSensorActivity.loginWithDevice(activity, device)
        }
    } else {
        LoginSensorActivity.loginWithDevice(activity, device)
    }
}
