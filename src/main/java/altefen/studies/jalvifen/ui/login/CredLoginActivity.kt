/*
 * Shows the username and password login screen. onCreate binds the layout, gets a LoginViewModel,
 * and hands each view model update and each click to a separate observer or listener object built
 * around this activity. The login result, tester validation and Firebase token streams are
 * observed with this activity as lifecycle owner. Updates therefore arrive only while it is at
 * least started, and the observers are dropped when it is destroyed. setLoading switches the login
 * button between its active look and its grayed, disabled look. It uses binding, so it can only be
 * called after onCreate has succeeded.
 */
package altefen.studies.jalvifen.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import altefen.studies.jalvifen.databinding.CredLoginBinding
import androidx.appcompat.app.AppCompatActivity
import app.login.ClickDispatcher
import app.login.ClickHandler
import app.login.FirebaseTokenObserver
import app.login.LoginClickListener
import app.login.LoginResultObserver
import app.login.LoginViewModel
import app.login.ScreenClickListener
import app.login.TesterValidationObserver
import altefen.studies.jalvifen.R
import app.ui.navigation.AppUtils

class CredLoginActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate from the activity-scoped ViewModelProvider; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var credLoginViewModel: LoginViewModel
    @JvmField var passwordVisible = false
    /**
     * Null until every required view is found in onCreate; the !! uses in this class throw
     * NullPointerException if reached before that.
     */
    @JvmField var binding: CredLoginBinding? = null
    /**
     * True gives the filled drawable and enables clicks; false gives the gray drawable and
     * disables them, so a gray button never accepts taps.
     */
    fun setLoading(isEnabled: Boolean) {
        if (isEnabled) {
            binding!!.buttonLogIn.background = getDrawable(R.drawable.button_oval_fill)
            binding!!.buttonLogIn.isEnabled = true
        } else {
            binding!!.buttonLogIn.background = getDrawable(R.drawable.button_oval_fill_gray)
            binding!!.buttonLogIn.isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first content view is replaced by setContentView(root) further down, once the
        // separately inflated copy passes the view checks.
        setContentView(R.layout.activity_cred_login)
        // Bind the inflated layout; a missing required view ends in an exception below
        val view: View = layoutInflater.inflate(R.layout.activity_cred_login, null, false)
        // missingViewId is moved forward before each lookup, so a failed check leaves it naming
        // exactly the absent view. For example, a missing username field stops the checks with it
        // set to editTextTextUsername.
        var missingViewId = R.id.buttonLogIn
        val buttonLogIn = ViewBindings.findChildViewById<Button>(view, R.id.buttonLogIn)
        if (buttonLogIn != null) {
            missingViewId = R.id.editTextTextPassword
            val editTextPassword = ViewBindings.findChildViewById<EditText>(view, R.id.editTextTextPassword)
            if (editTextPassword != null) {
                missingViewId = R.id.editTextTextUsername
                val editTextUsername = ViewBindings.findChildViewById<EditText>(view, R.id.editTextTextUsername)
                if (editTextUsername != null) {
                    missingViewId = R.id.imageButtonBackToLoginSelect
                    val imageButtonBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.imageButtonBackToLoginSelect)
                    if (imageButtonBack != null) {
                        missingViewId = R.id.imageButtonEyePassword
                        val imageButtonEye = ViewBindings.findChildViewById<ImageButton>(view, R.id.imageButtonEyePassword)
                        if (imageButtonEye != null) {
                            missingViewId = R.id.textViewForgotPassword
                            val textViewForgot = ViewBindings.findChildViewById<TextView>(view, R.id.textViewForgotPassword)
                            if (textViewForgot != null) {
                                missingViewId = R.id.textViewLoginBody
                                // The body, title, password label and rewards title are only
                                // checked for presence and are not passed to the binding.
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewLoginBody) != null) {
                                    missingViewId = R.id.textViewLoginTitle
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewLoginTitle) != null) {
                                        missingViewId = R.id.textViewPassword
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewPassword) != null) {
                                            missingViewId = R.id.textViewRewardsTitle
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewRewardsTitle) != null) {
                                                // The cast assumes the layout's top element is a
                                                // ConstraintLayout; any other root type throws
                                                // ClassCastException here.
                                                val root = view as ConstraintLayout
                                                binding = CredLoginBinding(
                                                    root,
                                                    buttonLogIn,
                                                    editTextPassword,
                                                    editTextUsername,
                                                    imageButtonBack,
                                                    imageButtonEye,
                                                    textViewForgot
                                                )
                                                setContentView(root)
                                                AppUtils.resetPreferences(this)
                                                // NewInstanceFactory builds LoginViewModel through
                                                // its no-argument constructor, and the provider
                                                // keeps one instance per activity, so a recreation
                                                // after a configuration change gets the same view
                                                // model back.
                                                val factory = ViewModelProvider.NewInstanceFactory()
                                                credLoginViewModel = ViewModelProvider(this, factory).get(
                                                    LoginViewModel::class.java
                                                )
                                                credLoginViewModel.loginResult.observe(this, LoginResultObserver(this, 0))
                                                credLoginViewModel.testerValidation.observe(this, TesterValidationObserver(this, 0))
                                                credLoginViewModel.firebaseToken.observe(this, FirebaseTokenObserver(this))
                                                // binding is non-null here because it was just
                                                // assigned, so these !! calls cannot fail at this
                                                // point.
                                                binding!!.imageButtonBackToLoginSelect.setOnClickListener(LoginClickListener(this, 0))
                                                binding!!.textViewForgotPassword.setOnClickListener(
                                                    ClickHandler(
                                                        this,
                                                        0
                                                    )
                                                )
                                                binding!!.imageButtonEyePassword.setOnClickListener(
                                                    ClickDispatcher(
                                                        this,
                                                        0
                                                    )
                                                )
                                                binding!!.buttonLogIn.setOnClickListener(
                                                    ScreenClickListener(
                                                        this,
                                                        0
                                                    )
                                                )
                                                // Returning skips the exception, which is reached
                                                // only when some lookup above returned null.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingViewId)
        )
    }

    companion object {
        const val DEFAULT_KEY = 0
    }
}
