/*
 * Decides whether an NFC-scanned sensor can log in directly or needs the user's confirmation
 * because a different sensor is stored for this user.
 */
package app.login

import app.core.CoreUtils
import app.heartrate.BleDevice
import app.ml.store.FreeViewPrefs
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.NfcLoginActivity
import org.json.JSONObject

suspend fun nfcLoginCoroutine(activity: NfcLoginActivity, device: BleDevice) {
    val userSensorMp: String? = FreeViewPrefs.getUserSensorMp(activity)
    if (userSensorMp != null && userSensorMp.isNotEmpty()) {
        val actualUserSensorMp: String = FreeViewPrefs.getUserSensorMp(activity) ?: ""
        // The stored value is parsed as JSON; malformed text makes JSONObject throw before any
        // comparison.
        val bleDevice: BleDevice = BleDevice.PARSER.fromJson(JSONObject(actualUserSensorMp))
        // Only the address is compared: stored A and scanned B shows the dialog, whose confirm
        // logs in with B and whose cancel resets the NFC screen.
        if (bleDevice.address != device.address) {
            val title = activity.getString(R.string.login_with_different_sensor_title)
            val message = activity.getString(R.string.login_with_different_sensor_body)
            CoreUtils.showLoginDifferentSensorDialog(
                activity,
                title,
                message,
                ConfirmNfcLoginAction(activity, device),
                CancelNfcLoginAction(activity)
            )
        } else {
            NfcLoginActivity.loginWithDevice(activity, device)
        }
    } else {
        NfcLoginActivity.loginWithDevice(activity, device)
    }
}
