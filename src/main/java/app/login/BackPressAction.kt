/*
 * Function object that forwards a call to the sensor login screen's back-press handling.
 */
package app.login

import altefen.studies.jalvifen.ui.login.LoginSensorActivity

internal class BackPressAction(
    private val activity: LoginSensorActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
