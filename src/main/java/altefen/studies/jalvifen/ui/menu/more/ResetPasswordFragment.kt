/*
 * Provides a password-change form with old, new and confirm fields. One text watcher per field
 * records whether that field has text and calls updateSubmitButton. The old-password watcher also
 * passes the text to the view model, whose oldPassword LiveData marks the old password as valid.
 * The submit button is enabled only when the new and confirm texts match, the old password is
 * valid and AppUtils.validatePassword accepts the new one. A click re-checks these conditions,
 * calls changePassword, clears the fields and disables the button. The change result is delivered
 * through DispatchCallback.
 */
package altefen.studies.jalvifen.ui.menu.more

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.FragmentStackOption
import altefen.studies.jalvifen.ui.menu.FragmentType
import altefen.studies.jalvifen.MainActivity
import app.ui.navigation.AppUtils
import app.callbacks.DispatchCallback
import altefen.studies.jalvifen.databinding.FragmentResetPasswordBinding

class ResetPasswordFragment: ViewBindingFragment<FragmentResetPasswordBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentResetPasswordBinding
        get() = FragmentResetPasswordBinding::inflate

    /**
     * Assigned in onViewCreated before the text watchers are attached. FirstFieldTextWatcher calls
     * it on every keystroke, so reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ResetPasswordViewModel

    private var oldPasswordFilled: Boolean = false
    /**
     * Set to true the first time the view model's oldPassword holds a non-null value. Nothing in
     * this class sets it back to false.
     */
    private var oldPasswordValid: Boolean = false
    private var newPasswordFilled: Boolean = false
    @JvmField var newPasswordShown: Boolean = false
    private var confirmPasswordFilled: Boolean = false
    @JvmField var confirmPasswordShown: Boolean = false
    @JvmField var passwordVisible: Boolean = false

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSubmitButton(){
        val passwordNew = binding.editTextNewPassword.text.toString()
        val passwordConfirm = binding.editTextNewConfirmPassword.text.toString()

        if (newPasswordFilled && confirmPasswordFilled && oldPasswordValid &&
            passwordNew.compareTo(passwordConfirm) == 0){

            val isValidPassword = AppUtils.validatePassword(
                requireContext(),
                passwordNew
            )
            if (isValidPassword) {
                binding.buttonResetPassword.background =
                    requireContext().getDrawable(R.drawable.button_oval_fill)
                binding.buttonResetPassword.isEnabled = true
            } else {
                binding.buttonResetPassword.background =
                    requireContext().getDrawable(R.drawable.button_oval_fill_gray)
                binding.buttonResetPassword.isEnabled = false
            }
        } else{
            binding.buttonResetPassword.background =
                requireContext().getDrawable(R.drawable.button_oval_fill_gray)
            binding.buttonResetPassword.isEnabled = false
        }
    }

    override fun onViewCreated(view: View) {
        // All flags are still false here, so the else branch runs and the button starts grey and
        // disabled.
        updateSubmitButton()

        // NewInstanceFactory builds ResetPasswordViewModel through its no-argument constructor.
        // The instance is scoped to this fragment.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ResetPasswordViewModel::class.java)
        // The watcher calls checkOldPassword, and the outcome is read through this LiveData, so
        // the button is refreshed here as well. Using viewLifecycleOwner stops callbacks once the
        // view is destroyed.
        viewModel.oldPassword.observe(viewLifecycleOwner) {
            if (viewModel.oldPassword.value != null) {
                oldPasswordValid = true
            }
            updateSubmitButton()
        }
        viewModel.result.observe(viewLifecycleOwner, DispatchCallback(this, 2))

        binding.imageButtonBackResetPassword.setOnClickListener{
            (requireActivity() as MainActivity).replaceFragment(FragmentType.MORE, FragmentStackOption.Override())
        }

        // The exact inputType is compared. The masked-password combination switches to visible,
        // and any other value, including visible, switches back to masked. The three buttons below
        // follow this same pattern.
        binding.imageButtonViewOldPassword.setOnClickListener{
            if (binding.editTextOldPassword.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                binding.editTextOldPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else
                binding.editTextOldPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        }

        binding.imageButtonViewNewPassword.setOnClickListener{
            if (binding.editTextNewPassword.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                binding.editTextNewPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else
                binding.editTextNewPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        binding.imageButtonViewNewConfirmPassword.setOnClickListener {
            if (binding.editTextNewConfirmPassword.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                binding.editTextNewConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else
                binding.editTextNewConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // These are attached only after viewModel is assigned above, which FirstFieldTextWatcher
        // depends on.
        binding.editTextOldPassword.addTextChangedListener(FirstFieldTextWatcher())
        binding.editTextNewPassword.addTextChangedListener(SecondFieldTextWatcher())
        binding.editTextNewConfirmPassword.addTextChangedListener(ThirdFieldTextWatcher())

        // The click checks the current text directly instead of the filled flags. For example, an
        // empty new field, an old password not yet marked valid, or "abc" against "abd" all skip
        // changePassword.
        binding.buttonResetPassword.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v : View) {
                val passwordNew = binding.editTextNewPassword.text.toString()
                val passwordConfirm = binding.editTextNewConfirmPassword.text.toString()

                if (passwordNew.isEmpty() || !oldPasswordValid || passwordNew != passwordConfirm){
                    binding.buttonResetPassword.background =
                        requireContext().getDrawable(R.drawable.button_oval_fill_gray)
                    binding.buttonResetPassword.isEnabled = false
                } else{
                    val isValidPassword = AppUtils.validatePassword(
                        requireContext(),
                        passwordNew
                    )

                    if (isValidPassword) {
                        // Calling setText("") fires each watcher. The filled flags become false,
                        // and checkOldPassword is called with an empty string.
                        viewModel.changePassword(passwordNew)
                        binding.editTextOldPassword.setText("")
                        binding.editTextNewPassword.setText("")
                        binding.editTextNewConfirmPassword.setText("")
                        binding.editTextOldPassword.requestFocus()
                        binding.buttonResetPassword.background =
                            requireContext().getDrawable(R.drawable.button_oval_fill_gray)
                        binding.buttonResetPassword.isEnabled = false
                    } else {
                        binding.buttonResetPassword.background =
                            requireContext().getDrawable(R.drawable.button_oval_fill_gray)
                        binding.buttonResetPassword.isEnabled = false
                    }
                }
                // This runs after every branch, so each click leaves the button grey and disabled
                // until a watcher or the oldPassword observer enables it again.
                binding.buttonResetPassword.background =
                    requireContext().getDrawable(R.drawable.button_oval_fill_gray)
                binding.buttonResetPassword.isEnabled = false
            }
        })
    }

    /**
     * Only onTextChanged does work. It records whether the old field has text, sends the current
     * text to the view model for checking and refreshes the button.
     */
    inner class FirstFieldTextWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            oldPasswordFilled = s.isNotEmpty()
            viewModel.checkOldPassword(requireContext(), s.toString())

            updateSubmitButton()
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
    }

    /**
     * Tracks whether the new-password field has text and refreshes the button on each change. The
     * match and validity checks happen in updateSubmitButton.
     */
    inner class SecondFieldTextWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            newPasswordFilled = s.isNotEmpty()

            updateSubmitButton()
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
    }

    /**
     * Tracks whether the confirm field has text and refreshes the button. Comparing it with the
     * new password is left to updateSubmitButton.
     */
    inner class ThirdFieldTextWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            confirmPasswordFilled = s.isNotEmpty()

            updateSubmitButton()
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
    }
}
