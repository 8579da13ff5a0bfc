package app.questionnaire

import android.os.Bundle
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
    val questionId: Int?
        get() = question?.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTextQuestionBinding.inflate(inflater, container, false)
        showQuestion(binding.textViewQuestion, binding.textViewQuestionNumber)
        return binding.root
    }
}
