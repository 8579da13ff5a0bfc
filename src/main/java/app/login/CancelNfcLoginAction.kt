/*
 * Undoes an NFC login attempt when invoked: clears the in-progress flag, restores the read-NFC
 * prompt text, then disconnects the sensors.
 */
package app.login

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.NfcLoginActivity

internal class CancelNfcLoginAction(
    private val activity: NfcLoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.sensorLoginInProgress = false
        activity.binding!!.textViewSensorBody.text = activity.getText(R.string.read_nfc_body)
        // Skipped when sensorManager is null.
        activity.sensorManager?.disconnectAll()
    }
}
