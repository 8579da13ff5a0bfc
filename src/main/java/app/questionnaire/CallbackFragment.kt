/*
 * onCreateView builds the page. It shows the question, reads MINIMAL and SLOTS from the arguments
 * and makes one numbered Slot per input. Adapter binds the slots and writes every edit back into
 * the same Slot objects that answers holds. The Next and close buttons get their listeners last.
 */
package app.questionnaire

import android.os.Bundle
import app.listeners.MenuClickListener
import app.login.TermsAndAnswersClickListener
import app.login.ActionClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentCallbackBinding
import altefen.studies.jalvifen.repository.backend.models.Answer

/** Category question page: SLOTS text inputs, of which at least MINIMAL must be filled. */
class CallbackFragment : QuestionnaireFragment() {
    /**
     * id is the 1-based place; text stays null until something is typed.
     */
    class Slot(var id: Int?, var text: String?)

    /**
     * Keeps the list it is given, which is answers itself, so edits need no copying back.
     */
    class Adapter(private val slots: List<Slot>) : RecyclerView.Adapter<Adapter.ViewHolder>() {
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @JvmField
            val input: EditText = view.findViewById(R.id.input)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_callback_slot, parent, false))
            // The position is read when the text changes, so a recycled row writes into the slot
            // it now shows.
            holder.input.doAfterTextChanged { slots[holder.bindingAdapterPosition].text = it?.toString() }
            holder.itemView.findViewById<View>(R.id.buttonClear).setOnClickListener(MenuClickListener(holder, 4))
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows scrolled back into view are refilled from their slot, not from the old
            // EditText.
            holder.input.setText(slots[position].text)
        }

        override fun getItemCount() = slots.size
    }

    lateinit var binding: FragmentCallbackBinding
    /**
     * Rebuilt on every onCreateView, so a recreated view starts with empty slots.
     */
    var answers: List<Slot> = emptyList()
    var minimalAnswers = 0
    var onNextClick: ((List<Answer>) -> Unit)? = null
    @JvmField
    var onCloseClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCallbackBinding.inflate(inflater, container, false)
        showQuestion(binding.textViewQuestion, binding.textViewQuestionNumber)
        // getInt gives 0 for a missing key, and ?: 0 covers missing arguments.
        minimalAnswers = arguments?.getInt("MINIMAL") ?: 0
        // SLOTS = 3 gives slots 1, 2 and 3; a negative count makes List throw
        // IllegalArgumentException.
        answers = List(arguments?.getInt("SLOTS") ?: 0) { Slot(it + 1, null) }
        binding.listSlots.layoutManager = LinearLayoutManager(requireContext())
        binding.listSlots.adapter = Adapter(answers)
        // Continue hands the filled slots on (fewer than MINIMAL: an alert); close asks to quit.
        binding.root.findViewById<View>(R.id.buttonNext).setOnClickListener(TermsAndAnswersClickListener(this, 4))
        binding.root.findViewById<View>(R.id.imageButtonClose).setOnClickListener(ActionClickListener(this, 2))
        return binding.root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
