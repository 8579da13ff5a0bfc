/*
 * Pops the current destination off the fragment's navigation back stack and leaves nothing in the
 * previous entry's saved state.
 */
package app.sensor.register

import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import androidx.navigation.fragment.NavHostFragment

class ResetNavigationAction(private val fragment: RegisterSensorFragment) : () -> Unit {
    override fun invoke() {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
