package app.sensor.register

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

class OpenLoginAction(private val fragment: RegisterSensorFragment) : () -> Unit {

    override fun invoke() {
        fragment.y0(
            Intent(fragment.j0(), LoginActivity::class.java)
        )
        // The host is finished after the start call, so going back does not return here.
        fragment.j0().finish()
    }
}
