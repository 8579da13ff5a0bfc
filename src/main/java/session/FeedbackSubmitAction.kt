/*
 * Sends the text typed into the feedback field back to the launching screen under the "feedback"
 * extra as an OK result, then closes the feedback screen.
 */
package session

import android.app.Activity
import android.content.Intent
import altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity

internal class FeedbackSubmitAction(private val activity: LeaveFeedBackActivity) : () -> Unit {
    override fun invoke() {
        val resultIntent = Intent().apply {
            putExtra(
                "feedback",
                activity.binding!!.editTextFeedBack.text.toString()
            )
        }
        // The result is set before finish so it travels back when the screen closes.
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
