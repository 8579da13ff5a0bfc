/*
 * Gives typed access to the credential login screen: the username and password fields, the login
 * button, the back and password-eye buttons and the forgot-password text. All seven views are
 * non-null parameters, so passing a null one fails Kotlin's parameter check.
 */
package altefen.studies.jalvifen.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_cred_login; CredLoginActivity looks the views up and calls this constructor. */
class CredLoginBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonLogIn: Button,
    @JvmField val editTextTextPassword: EditText,
    @JvmField val editTextTextUsername: EditText,
    @JvmField val imageButtonBackToLoginSelect: ImageButton,
    @JvmField val imageButtonEyePassword: ImageButton,
    @JvmField val textViewForgotPassword: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
