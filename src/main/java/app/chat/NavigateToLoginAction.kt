package app.chat

import android.content.Intent
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

/** Back to the login selector, closing the screen that holds the fragment. */
class NavigateToLoginAction(private val fragment: ResetPasswordFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
        fragment.requireActivity().finish()
    }
}
