/*
 * Handles clicks for several screens in one listener: the constructor's kind picks a branch, and
 * target is cast to the screen type that branch expects. Some branches call back into the screen
 * through a back press or a stored callback. Others act on the screen's views and data directly:
 * they send a chat message, toggle password masking, or check multiple-choice answers before
 * passing them on.
 */
package app.login

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.chat.ChatFragment
import java.util.UUID
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Answer
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment
import session.views.LiveDashBoardFragment
import app.ble.onboarding.HrPageFragment
import app.questionnaire.MultipleChoiceAlertAction
import app.questionnaire.MultipleChoiceFragment
import app.core.CoreUtils
import app.messages.ChatMessage
import app.ui.navigation.DatabaseProvider
import com.google.firebase.database.FirebaseDatabase
import altefen.studies.jalvifen.databinding.FragmentResetPasswordBinding

/**
 * Each kind value fixes the expected type of target, and a mismatched pair makes the cast throw
 * ClassCastException. Any kind outside 0 to 4 falls through to the dashboard branch.
 */
class DispatchingClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as ForgotPasswordActivity).onBackPressed()
            1 -> {
                val fragment = target as ChatFragment
                // The non-null assertion throws if the fragment's binding is unset when the click
                // arrives.
                val text = fragment.binding!!.messageInput.text.toString()
                val messageId = UUID.randomUUID().toString()
                if (text.isNotEmpty()) {
                    val message = ChatMessage(messageId, System.currentTimeMillis(), text, false, "user")
                    fragment.binding!!.messageInput.text.clear()
                    // The input is cleared before the write, and each message map is stored under
                    // messages/<chatId>/<messageId>, keyed by a random UUID.
                    FirebaseDatabase.getInstance(DatabaseProvider.databaseApp(fragment.requireContext())).getReference()
                        .child("/messages/${fragment.chatId}/$messageId").setValue(message.toMap())
                }
            }
            2 -> {
                val fragment = target as ResetPasswordFragment
                // Toggle between showing and masking the password
                fragment.passwordVisible = !fragment.passwordVisible
                // passwordVisible is flipped first, so true here means the click just revealed the
                // text. A null transformation shows it plainly, and only the old-password field
                // changes.
                if (fragment.passwordVisible) {
                    (fragment.binding as FragmentResetPasswordBinding).editTextOldPassword.transformationMethod = null
                    (fragment.binding as FragmentResetPasswordBinding).imageButtonViewOldPassword.setImageResource(R.drawable.ic_eye_slash_solid)
                } else {
                    (fragment.binding as FragmentResetPasswordBinding).editTextOldPassword.transformationMethod = PasswordTransformationMethod()
                    (fragment.binding as FragmentResetPasswordBinding).imageButtonViewOldPassword.setImageResource(R.drawable.ic_eye)
                }
            }
            // Nothing happens when no onDone callback is set.
            3 -> (target as HrPageFragment).onDone?.invoke()
            4 -> {
                val fragment = target as MultipleChoiceFragment
                val list = ArrayList<Answer>()
                val size = fragment.options.size
                for (i in 0 until size) {
                    // Comparing with true treats a null flag as unselected, so options flagged
                    // [true, null, false] yield one Answer.
                    if (fragment.options[i].selected == true) {
                        list.add(Answer(fragment.options[i].id, fragment.options[i].text))
                    }
                }
                if (list.size == 0) {
                    CoreUtils.showDismissDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.alert),
                        fragment.getString(R.string.please_select_one_answer),
                        fragment.getString(R.string.btt_ok),
                        MultipleChoiceAlertAction
                    )
                } else {
                    // Hide the soft keyboard before handing over the answers
                    val activity = fragment.requireActivity()
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    // When no view has focus, a new unattached View supplies the window token.
                    manager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
                    fragment.onOptionsSelected?.invoke(list)
                }
            }
            else -> (target as LiveDashBoardFragment).onPrimaryAction?.invoke()
        }
    }
}
