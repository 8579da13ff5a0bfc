/*
 * Handles a Boolean result for the sensor login screen: true launches the permission request with
 * AppUtils.permissions, false opens LoginActivity.
 */
package app.login

import android.content.Intent
import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import altefen.studies.jalvifen.ui.start.LoginActivity

internal class SensorResultCallback(
    private val activity: LoginSensorActivity
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null or non-Boolean argument throws here.
        if (p1 as Boolean) {
            activity.permissionLauncher.launch(AppUtils.permissions)
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
