/*
 * Single click listener that routes each tap by an integer code. Each branch casts target to the
 * screen type it expects, so a wrong or null target throws at click time. Any code not listed,
 * such as 7, falls through to LoginActivity opening the terms screen for a result. These codes are
 * private to this file and differ from the same-named ones in ScreenClickListener, where
 * BACK_PRESSED is 1, not 0.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.NavHostFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Answer
import altefen.studies.jalvifen.ui.login.CredLoginActivity
import altefen.studies.jalvifen.ui.login.TermsActivity
import altefen.studies.jalvifen.ui.menu.more.MoreFragment
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.core.CoreUtils
import app.questionnaire.ScaleAlertOkAction
import app.questionnaire.ScaleOptionsFragment
import session.PauseSessionDialogFragment
import session.SessionFragment

private val BACK_PRESSED = 0
private val HELP_CENTER = 1
private val BACK_REGISTER_SENSOR = 2
private val ON_NEXT_TAB = 3
private val RESUME_SESSION = 4
private val CONTACT_SUPPORT = 5
private val CONTINUE_QUESTIONNAIRE = 6
class LoginClickListener(val target: Any?, val method: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only method is compared, so one listener class serves every screen; the view argument is
        // ignored.
        when (method) {
            BACK_PRESSED -> (target as CredLoginActivity).onBackPressed()
            HELP_CENTER -> (target as MoreFragment).openFaqLink()
            BACK_REGISTER_SENSOR -> NavHostFragment.findNavController(target as RegisterSensorFragment).popBackStack()
            ON_NEXT_TAB -> {
                // The cast on this line smart-casts target for the next line; a page index of 1
                // advances to 2.
                val currentTab = (target as OnBoardingSensorFragment).binding.pagerViewOnBoardingSensor.currentItem
                target.binding.pagerViewOnBoardingSensor.currentItem = currentTab + 1
            }
            RESUME_SESSION -> {
                val fragment = target as PauseSessionDialogFragment
                // Each call is skipped when its timer view or listener is null; the listener
                // receives true on resume.
                fragment.timerView?.stop()
                fragment.onPauseChangedListener?.invoke(true)
            }
            CONTACT_SUPPORT -> (target as SessionFragment).openChatFragment()
            CONTINUE_QUESTIONNAIRE -> {
                val fragment = target as ScaleOptionsFragment
                if (fragment.isScaleTouched) {
                    val answers = ArrayList<Answer>()
                    // The single answer uses id 0 and the seek bar progress as text, so progress 7
                    // becomes the string "7".
                    answers.add(Answer(0, fragment.binding.scaleSeekBar.progress.toString()))
                    // Hide the soft keyboard before handing the answer on
                    val activity: Activity = fragment.requireActivity()
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    val currentFocus = activity.currentFocus
                    // When nothing has focus, a new View is created only to supply a window token.
                    manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
                    // The answer is handed on only after the keyboard hide request.
                    fragment.onValueChanged?.invoke(answers)
                } else {
                    CoreUtils.showDismissDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.alert),
                        fragment.getString(R.string.you_must_touch_scale),
                        fragment.getString(R.string.btt_ok),
                        ScaleAlertOkAction
                    )
                }
            }
            else -> (target as LoginActivity).startActivityForResult(Intent(target, TermsActivity::class.java), 2)
        }
    }
}
