/*
 * Shows the survey-redirect page. The layout is inflated in onCreateView, and once the view
 * exists, onViewCreated gives the continue button an app.login.NavClickListener built from this
 * fragment and 5. A host may assign onContinueClick before the page is shown.
 */
package app.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import altefen.studies.jalvifen.R

/** Page that sends the tester on to the session's online survey. */
class RedirectSurveyFragment : Fragment() {
    @JvmField
    var onContinueClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_redirect_survey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.buttonContinue).setOnClickListener(app.login.NavClickListener(this, 5))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
