/*
 * Decides from the requested permission names, checked again with AppUtils.hasPermissions, rather
 * than from the booleans in the result map. If all are held, setupSensors runs; otherwise a
 * dismiss dialog is shown with the location-permission title, the support message, the OK label
 * and PermissionDialogAction as its action.
 */
package n5

import androidx.activity.result.ActivityResultCallback
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.NfcLoginActivity
import app.core.CoreUtils
import app.login.PermissionDialogAction
import app.ui.navigation.AppUtils

/** NFC login's permission result: all granted sets the sensors up, otherwise the user is told why. */
class PermissionResultCallback(private val activity: NfcLoginActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (AppUtils.hasPermissions(result.keys.toTypedArray(), activity)) {
            activity.setupSensors()
        } else {
            CoreUtils.showDismissDialog(activity, activity.getString(R.string.title_permission_location), activity.getString(R.string.message_support_permissions), activity.getString(R.string.btt_ok), PermissionDialogAction)
        }
    }
}
