/*
 * After an unbind, starts LoginActivity over the fragment's host activity, then finishes the host
 * so it leaves the back stack.
 */
package app.listeners

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.SensorFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

class NavigateToLoginOnUnbind(
    private val fragment: SensorFragment,
) : () -> Unit {
    override fun invoke() {
        val loginIntent = Intent(fragment.requireActivity(), LoginActivity::class.java)
        fragment.startActivity(loginIntent)
        fragment.requireActivity().finish()
    }
}
