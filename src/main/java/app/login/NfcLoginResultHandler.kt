/*
 * A true result launches the activity's permission request with AppUtils.permissions. A false
 * result starts LoginActivity instead, and this activity is not finished here.
 */
package app.login

import android.content.Intent
import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.ui.login.NfcLoginActivity
import altefen.studies.jalvifen.ui.start.LoginActivity

class NfcLoginResultHandler(val activity: NfcLoginActivity) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.permissionLauncher.launch(AppUtils.permissions)
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
