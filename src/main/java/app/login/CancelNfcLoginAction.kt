package app.login

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.NfcLoginActivity

/**
 * Dialog cancel action: stays on the NFC screen, ready to read again.
 */
internal class CancelNfcLoginAction(
    private val activity: NfcLoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.isReading = false
        activity.binding!!.textViewSensorBody.text = activity.getText(R.string.read_nfc_body)
        // Skipped when bleManager is null.
        activity.bleManager?.disconnectAll()
    }
}
