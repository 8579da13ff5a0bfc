/*
 * Callback that goes on with NFC login on the given device once the user confirms a sensor change.
 */
package app.login

import app.heartrate.BleDevice
import altefen.studies.jalvifen.ui.login.NfcLoginActivity

internal class ConfirmNfcLoginAction(
    private val activity: NfcLoginActivity,
    private val device: BleDevice
) : () -> Unit {
    override fun invoke() {
        NfcLoginActivity.loginWithDevice(activity, device)
    }
}
