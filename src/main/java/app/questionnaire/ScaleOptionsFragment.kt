/*
 * Scale question page. onCreateView inflates the binding, lets the inherited showQuestion fill in
 * the question and its number, copies the two anchor texts, sizes the seek bar from the question
 * and watches it for touches. isScaleTouched is the state the continue step works from, and that
 * step is handed this fragment through LoginClickListener; close goes through ClickHandler. The
 * host sets onValueChanged, which takes the answer list, and onCloseClick.
 */
package app.questionnaire

import android.os.Bundle
import app.login.LoginClickListener
import app.login.ClickHandler
import altefen.studies.jalvifen.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import altefen.studies.jalvifen.databinding.FragmentScaleOptionsBinding
import altefen.studies.jalvifen.repository.backend.models.Answer

/** Scale question page: the answer is the seek bar position, once the user has moved it. */
class ScaleOptionsFragment : QuestionnaireFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentScaleOptionsBinding
    /**
     * Starts false for each fragment instance and is only ever turned true by the listener below.
     */
    var isScaleTouched = false
    var onValueChanged: ((List<Answer>) -> Unit)? = null
    @JvmField
    var onCloseClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentScaleOptionsBinding.inflate(inflater, container, false)
        showQuestion(binding.textViewQuestion, binding.textViewQuestionNumber)
        binding.textViewAnchorDown.text = question?.anchorDown
        binding.textViewAnchorTop.text = question?.anchorTop
        // SeekBar progress runs from 0 to max, so a scaleSize of 7 gives eight positions, 0 to 7.
        // With no question or no scaleSize, the bar runs from 0 to 10.
        binding.scaleSeekBar.max = question?.scaleSize ?: 10
        binding.scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only moves made by the user count; setProgress calls from code arrive with
                // fromUser false.
                if (fromUser) isScaleTouched = true
            }

            // Pressing the thumb counts as a touch even if the value ends up unchanged, so the
            // starting position can be handed on as the answer.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isScaleTouched = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Continue hands the scale's value on once it was touched; close asks to quit.
        binding.root.findViewById<View>(R.id.buttonNext).setOnClickListener(LoginClickListener(this, 6))
        binding.root.findViewById<View>(R.id.imageButtonClose).setOnClickListener(ClickHandler(this, 5))
        return binding.root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
