/*
 * Handles clicks for several screens by kind, casting target to the type each branch expects. The
 * branches open the privacy-policy link, navigate from the more menu to password reset, fire
 * stored callbacks, or check free-text answers against a minimum before handing them on. Kind
 * values outside 0 to 4 reach the final branch.
 */
package app.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.NavHostFragment
import app.questionnaire.CallbackAlertAction
import app.questionnaire.CallbackFragment
import app.core.CoreUtils
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Answer
import altefen.studies.jalvifen.ui.login.TermsActivity
import altefen.studies.jalvifen.ui.menu.more.MoreFragment
import session.ContinueOnPcFragment
import app.ble.onboarding.BleConnectFragment
import session.views.AllSetFragment

class TermsAndAnswersClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as TermsActivity
                val uri = Uri.parse(activity.getString(R.string.privacy_policy))
                // The view intent's URI is parsed from the privacy_policy string resource.
                activity.startActivity(Intent("android.intent.action.VIEW", uri))
            }
            // Navigation passes an empty Bundle and no NavOptions.
            1 -> NavHostFragment.findNavController(target as MoreFragment)
                .navigate(R.id.action_navigation_more_to_resetPasswordFragment, Bundle(), null)
            2 -> (target as ContinueOnPcFragment).onContinueClick?.invoke()
            3 -> (target as BleConnectFragment).onDoneCallback?.invoke()
            4 -> {
                val fragment = target as CallbackFragment
                val list = ArrayList<Answer>()
                // Only answers with a non-empty text are submitted
                for (answer in fragment.answers) {
                    val text = answer?.text
                    if (!text.isNullOrEmpty()) {
                        // A null id becomes 0.
                        list.add(Answer(answer?.id ?: 0, answer?.text))
                    }
                }
                // For example, answer texts "a", "" and null give one entry, so a minimalAnswers
                // of 2 shows the plural message formatted with 2. A minimum of 0 or less lets even
                // an empty list through.
                if (list.size < fragment.minimalAnswers) {
                    CoreUtils.showDismissDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.alert),
                        if (fragment.minimalAnswers == 1)
                            fragment.getString(R.string.please_answer_one_question)
                        else
                            String.format(fragment.getString(R.string.please_answer_all_the_questions), fragment.minimalAnswers),
                        fragment.getString(R.string.btt_ok),
                        CallbackAlertAction
                    )
                } else {
                    // Hide the soft keyboard before handing over the answers
                    val activity = fragment.requireActivity()
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    manager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
                    // If onNextClick is null, nothing is passed on, but the keyboard has already
                    // been hidden.
                    fragment.onNextClick?.invoke(list)
                }
            }
            else -> (target as AllSetFragment).onCloseAction?.invoke()
        }
    }
}
