/*
 * Click listener that dispatches by an integer code to credential login, navigation, session
 * finish, text-answer submission or finishing onboarding. Each branch casts target to the screen
 * it needs, so a wrong or null target throws when clicked. Codes not listed, such as 5, take the
 * last branch and finish onboarding. The codes are private to this file and don't match
 * LoginClickListener's; HELP_CENTER is 2 here and 1 there.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.core.CoreUtils
import app.ml.store.FreeViewPrefs
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Answer
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.ui.login.CredLoginActivity
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import altefen.studies.jalvifen.ui.menu.more.MoreFragment
import altefen.studies.jalvifen.ui.start.LoginActivity
import altefen.studies.jalvifen.ui.start.OnBoardingUserActivity
import session.SessionFragment
import app.questionnaire.TextQuestionAlertOkAction
import app.questionnaire.TextQuestionFragment

private val CREDENTIALS_LOGIN = 0
private val BACK_PRESSED = 1
private val HELP_CENTER = 2
private val FINISH_BREATHING = 3
private val CONTINUE_QUESTIONNAIRE = 4
class ScreenClickListener(val target: Any?, val method: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (method) {
            CREDENTIALS_LOGIN -> {
                val activity = target as CredLoginActivity
                val username = activity.binding!!.editTextTextUsername.text.toString()
                val password = activity.binding!!.editTextTextPassword.text.toString()
                // The two checks run independently, so an empty username and password show two
                // toasts and no request is sent.
                if (password.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.password_empty), Toast.LENGTH_LONG).show()
                }
                if (username.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.username_empty), Toast.LENGTH_LONG).show()
                }
                if (password.isNotEmpty() && username.isNotEmpty()) {
                    // Mode 0 is Context.MODE_PRIVATE; commit writes the username synchronously
                    // before the request is issued.
                    val sharedPreferences = activity.getSharedPreferences("freeViewSharedPreferences", 0)
                    if (sharedPreferences != null) {
                        val editor = sharedPreferences.edit()
                        editor.putString("user_user", username)
                        editor.commit()
                    }
                    FreeViewPrefs.savePassword(activity, password)
                    val request = LoginRequest(username, password)
                    // Setting the LiveData value hands the request to the view model's observers;
                    // this must happen on the main thread, where clicks are delivered.
                    activity.credLoginViewModel.loginRequests.value = request
                    activity.setLoading(false)
                }
            }
            BACK_PRESSED -> {
                val activity = target as LoginSensorActivity
                // The sensor login screen stays on the back stack since it is not finished.
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }
            HELP_CENTER -> (target as MoreFragment).openChatFragment()
            // Nothing happens when onFinish is null.
            FINISH_BREATHING -> (target as SessionFragment).onFinish?.invoke()
            CONTINUE_QUESTIONNAIRE -> {
                val fragment = target as TextQuestionFragment
                val text = fragment.binding.answerInput.text.toString()
                // Unlike the scale branch in LoginClickListener, this answer carries the
                // fragment's questionId.
                if (text.isNotEmpty()) {
                    // Hide the soft keyboard before handing the answer on
                    val activity: Activity = fragment.requireActivity()
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    val currentFocus = activity.currentFocus
                    // A new View supplies the token when no view has focus.
                    manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
                    fragment.onFinish?.invoke(listOf(Answer(fragment.questionId, text)))
                } else {
                    CoreUtils.showDismissDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.alert),
                        fragment.getString(R.string.last_dialog_questionnaire),
                        fragment.getString(R.string.btt_ok),
                        TextQuestionAlertOkAction
                    )
                }
            }
            else -> {
                val activity = target as OnBoardingUserActivity
                // The flag is stored before leaving, and finish removes onboarding so back does
                // not return to it.
                FreeViewPrefs.markOnBoardingDone(activity)
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
            }
        }
    }
}
