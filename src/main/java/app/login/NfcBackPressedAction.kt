/*
 * Wraps the NFC activity's back press as a no-argument function value.
 */
package app.login

import altefen.studies.jalvifen.ui.login.NfcLoginActivity

class NfcBackPressedAction(val activity: NfcLoginActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
