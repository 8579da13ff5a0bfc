/*
 * Cancel path of the different-sensor dialog on the sensor login screen: resets the scan flags and
 * prompt text, then replaces this screen with LoginActivity.
 */
package app.login

import android.content.Intent
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import altefen.studies.jalvifen.ui.start.LoginActivity

internal class ReturnToLoginAction(
    private val activity: LoginSensorActivity
) : () -> Unit {
    override fun invoke() {
        activity.isConnecting = false
        activity.isReadingStarted = false
        activity.sensorFound = false
        activity.binding!!.textViewSensorBody.text = activity.getText(R.string.shake_sensor)
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}
