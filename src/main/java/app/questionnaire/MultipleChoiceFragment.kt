/*
 * Builds one CheckBox per answer of the question, in answer order. Options and boxes stay
 * index-aligned, so each box's listener writes selected on its own option. In single-choice mode,
 * each check clears the other boxes.
 */
package app.questionnaire

import android.os.Bundle
import app.login.DispatchingClickListener
import altefen.studies.jalvifen.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import altefen.studies.jalvifen.databinding.FragmentMultipleChoiceBinding
import altefen.studies.jalvifen.repository.backend.models.Answer

/**
 * Choice question page: one box per answer of the question; without QUESTION_IS_MULTI checking
 * one box clears the others.
 */
class MultipleChoiceFragment : QuestionnaireFragment() {
    /**
     * selected is false until its box changes it.
     */
    class Option(val id: Int?, val text: String?, var selected: Boolean? = false)

    lateinit var binding: FragmentMultipleChoiceBinding
    var options: List<Option> = emptyList()
    var onOptionsSelected: ((List<Answer>) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMultipleChoiceBinding.inflate(inflater, container, false)
        showQuestion(binding.textViewQuestion, binding.textViewQuestionNumber)
        // A missing flag or missing arguments mean single choice.
        val multi = arguments?.getBoolean("QUESTION_IS_MULTI") ?: false
        // With no question or no answers, the page has no boxes.
        options = question?.answers.orEmpty().map { Option(it.id, it.answer) }
        val boxes = options.map { option ->
            CheckBox(requireContext()).apply { text = option.text; binding.optionsLayout.addView(this) }
        }
        boxes.forEachIndexed { i, box ->
            box.setOnCheckedChangeListener { _, checked ->
                options[i].selected = checked
                // Clearing fires the other boxes' listeners with false, which resets their options
                // and stops there: checking A then C leaves only C selected.
                if (checked && !multi) boxes.filter { it !== box }.forEach { it.isChecked = false }
            }
        }
        // Continue hands the checked answers on (none checked: an alert); close asks to quit.
        binding.root.findViewById<View>(R.id.buttonNext).setOnClickListener(DispatchingClickListener(this, 4))
        // onCloseClick is read at click time, so setting it after onCreateView still takes effect;
        // while it is null, the click does nothing.
        binding.root.findViewById<View>(R.id.imageButtonClose).setOnClickListener { onCloseClick?.invoke() }
        return binding.root
    }
}
