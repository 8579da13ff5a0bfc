/*
 * Free-text question page. onCreateView inflates the binding, has the inherited showQuestion fill
 * in the question and its number, hands this fragment to a ScreenClickListener for continue and
 * routes close to onDismiss.
 */
package app.questionnaire

import android.os.Bundle
import app.login.ScreenClickListener
import altefen.studies.jalvifen.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import altefen.studies.jalvifen.databinding.FragmentTextQuestionBinding
import altefen.studies.jalvifen.repository.backend.models.Answer

/** Free-text question page: the typed text is the answer. */
class TextQuestionFragment : QuestionnaireFragment() {
    lateinit var binding: FragmentTextQuestionBinding
    var onFinish: ((List<Answer>) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    /**
     * Read from the inherited question on each access; null while no question is set.
     */
    val questionId: Int?
        get() = question?.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTextQuestionBinding.inflate(inflater, container, false)
        showQuestion(binding.textViewQuestion, binding.textViewQuestionNumber)
        // Continue hands the typed text on (empty: an alert); close asks to quit.
        binding.root.findViewById<View>(R.id.buttonNext).setOnClickListener(ScreenClickListener(this, 4))
        // The lambda reads onDismiss at click time, so the host may set it after the view is
        // built; while it is null the click does nothing.
        binding.root.findViewById<View>(R.id.imageButtonClose).setOnClickListener { onDismiss?.invoke() }
        return binding.root
    }
}
