/*
 * Shows the forgot-password screen. onCreate binds the layout, gets a TextViewModel, and routes
 * its message and reset-password result streams to observer objects. It then wires the close and
 * submit buttons to listener objects, each built around this activity.
 */
package altefen.studies.jalvifen.ui.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.callbacks.DispatchCallback
import androidx.viewbinding.ViewBindings
import altefen.studies.jalvifen.databinding.ForgotPasswordBinding
import androidx.appcompat.app.AppCompatActivity
import app.login.DialogClickListener
import app.login.DispatchingClickListener
import app.login.ResetPasswordObserver
import app.login.TextViewModel
import altefen.studies.jalvifen.R

class ForgotPasswordActivity : AppCompatActivity() {
    /**
     * Null until all required views are found in onCreate.
     */
    @JvmField var binding: ForgotPasswordBinding? = null
    lateinit var forgotPasswordViewModel: TextViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaced by setContentView(root) below once the inflated copy passes the view checks.
        setContentView(R.layout.activity_forgot_password)
        // ADJUST_PAN slides the window so the focused email field stays visible above the keyboard
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Bind the inflated layout; a missing required view ends in an exception below
        val view: View = layoutInflater.inflate(R.layout.activity_forgot_password, null, false)
        // Set before each lookup so the exception below names the first view that was not found.
        var missingViewId = R.id.buttonForgot
        val buttonForgot = ViewBindings.findChildViewById<Button>(view, R.id.buttonForgot)
        if (buttonForgot != null) {
            missingViewId = R.id.editTextTextEmailAddress
            val editTextEmail = ViewBindings.findChildViewById<EditText>(view, R.id.editTextTextEmailAddress)
            if (editTextEmail != null) {
                missingViewId = R.id.imageButtonClose
                val imageButtonClose = ViewBindings.findChildViewById<ImageButton>(view, R.id.imageButtonClose)
                if (imageButtonClose != null) {
                    missingViewId = R.id.textViewEmail
                    // The email label, body and title are checked for presence only; the binding
                    // keeps just the button, email field and close button.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewEmail) != null) {
                        missingViewId = R.id.textViewForgotBody
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewForgotBody) != null) {
                            missingViewId = R.id.textViewForgotTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewForgotTitle) != null) {
                                // The cast assumes a ConstraintLayout root; any other root type
                                // throws ClassCastException.
                                val root = view as ConstraintLayout
                                binding = ForgotPasswordBinding(root, buttonForgot, editTextEmail, imageButtonClose)
                                setContentView(root)
                                // NewInstanceFactory needs TextViewModel to have a no-argument
                                // constructor; the provider returns the same instance for this
                                // activity across recreation.
                                val factory = ViewModelProvider.NewInstanceFactory()
                                forgotPasswordViewModel = ViewModelProvider(this, factory).get(
                                    TextViewModel::class.java
                                )
                                // Observing with this as owner delivers values only while the
                                // activity is started and removes the observers when it is
                                // destroyed.
                                forgotPasswordViewModel.message.observe(this, DispatchCallback(this, 1))
                                forgotPasswordViewModel.resetPasswordResult.observe(this, ResetPasswordObserver(this))
                                binding!!.imageButtonClose.setOnClickListener(DispatchingClickListener(this, 0))
                                binding!!.buttonForgot.setOnClickListener(DialogClickListener(this, 0))
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; missingViewId then holds that view's
        // ID.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
