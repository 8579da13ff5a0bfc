/*
 * Gives typed access to the forgot-password screen's email field, its submit button and its close
 * button, all passed in non-null together with the root.
 */
package altefen.studies.jalvifen.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_forgot_password; ForgotPasswordActivity looks the views up and calls this constructor. */
class ForgotPasswordBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonForgot: Button,
    @JvmField val editTextTextEmailAddress: EditText,
    @JvmField val imageButtonClose: ImageButton
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
