/*
 * Starts the login activity from the register-sensor fragment and then finishes the hosting
 * activity, so going back does not return to this screen.
 */
package app.sensor.register

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

class OpenLoginAction(private val fragment: RegisterSensorFragment) : () -> Unit {

    override fun invoke() {
        fragment.startActivity(
            Intent(fragment.requireActivity(), LoginActivity::class.java)
        )
        fragment.requireActivity().finish()
    }
}
