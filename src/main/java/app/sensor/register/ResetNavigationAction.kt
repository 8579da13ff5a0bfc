package app.sensor.register

import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import app.ml.store.ub_2

class ResetNavigationAction(private val fragment: RegisterSensorFragment) : () -> Unit {
    override fun invoke() {
        // Same call NavigateBackAction makes, but without setting request_update first.
        ub_2.e(fragment).h()
    }
}
