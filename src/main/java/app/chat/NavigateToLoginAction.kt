/*
 * Starts LoginActivity from the fragment's activity, then finishes that activity. Both calls use
 * requireActivity, which throws if the fragment is no longer attached.
 */
package app.chat

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

/** After a failed password change: open login and finish the menu, so Back does not return to it. */
class NavigateToLoginAction(private val fragment: ResetPasswordFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
        fragment.requireActivity().finish()
    }
}
