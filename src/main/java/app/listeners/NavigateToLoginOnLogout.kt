/*
 * On logout, opens LoginActivity from the fragment's activity and then finishes that activity, so
 * Back does not return to it.
 */
package app.listeners

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.SensorFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

class NavigateToLoginOnLogout(private val fragment: SensorFragment) : () -> Unit {

    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
        fragment.requireActivity().finish()
    }
}
