/*
 * Shows a cancelable bottom sheet that lists answer rows, reads a session id and a close flag from
 * its arguments, and reports confirmation through a callback. onCreateDialog builds the styled
 * dialog and gives it a BottomSheetShowListener, which sizes the sheet when it appears.
 * onCreateView inflates the binding, and onViewCreated wires up the RecyclerView, the view model
 * observer and the two buttons. The adapter reads the fragment's shared answers list.
 * ConfirmObserver receives this fragment and is notified of each sampleVariable change.
 */
package session

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.CompleteInformationBinding

class ConfirmInformationDialogFragment : BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The show listener is attached here, so the sheet is sized only after the dialog is actually
     * displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val f = BottomSheetDialog(
            requireContext(),
            R.style.ConfirmInformationDialog
        )
        f.setOnShowListener(
            BottomSheetShowListener(
                this
            )
        )
        f.setCancelable(true)
        return f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // _binding is set here, so any read of binding before this point throws.
        _binding = CompleteInformationBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // requireArguments throws if no arguments were set. Missing keys fall back to an empty
        // session id and to canClose false.
        sessionId = requireArguments().getString("sessionID", "")
        requireArguments().getString("order", "pre")
        canClose = requireArguments().getBoolean("canClose", false)

        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context) //context -> getContext()
        linearLayoutManager.setOrientation(
            LinearLayoutManager.VERTICAL
        )
        val layoutManagerRecycler = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // requireView returns the root inflated in onCreateView.
        val rv: RecyclerView = requireView().findViewById(R.id.listInfoComplete) as RecyclerView
        adapter =
            AnswerAdapter()
        rv.setLayoutManager(layoutManagerRecycler)
        rv.setItemAnimator(DefaultItemAnimator())
        rv.setAdapter(adapter)
        // The view model is scoped to this fragment, not its view. NewInstanceFactory creates it
        // with a no-argument constructor.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            SampleVariableViewModel::class.java
        )
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. This keeps a
        // recreated view from stacking duplicate observers.
        viewModel!!
            .sampleVariable.observe(viewLifecycleOwner, ConfirmObserver(this))
        // INVISIBLE keeps the button's layout space. The sheet itself stays cancelable, as set in
        // onCreateDialog.
        if (!canClose) binding.imageButtonClose.visibility = View.INVISIBLE
        binding.imageButtonClose.setOnClickListener { v: View? -> dismiss() }
        // Only the confirm button reports to onCloseCallback, and it does so before dismissing.
        // The close button dismisses without invoking the callback.
        binding.buttonConfirm.setOnClickListener {
            onCloseCallback?.invoke(true)
            dismiss()
        }
    }

    /**
     * This is an inner class so rows can read the fragment's answers list. The item count follows
     * that list, which starts empty.
     */
    inner class AnswerAdapter() :
        RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AnswerViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_sample_variables,
                    parent,
                    false
                )
            // Row views do not take clicks themselves.
            view.isClickable = false
            return AnswerViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: AnswerViewHolder,
            position: Int
        ) {
            // Uses the holder's current adapter position rather than the position parameter.
            val answerItem = answers[holder.getBindingAdapterPosition()]
            val options = arrayListOf(getString(R.string.select_a_answer))
            // Rows cannot be bound; binding always fails here
            throw NullPointerException()
        }

        override fun getItemCount(): Int {
            return answers.size
        }


        inner class AnswerViewHolder(
            view: View
        ) : RecyclerView.ViewHolder(view) {
            lateinit var answerText: TextView

            init {
                answerText = view.findViewById(R.id.textViewQuestion) as TextView
                val spinnerAnswer =
                    view.findViewById(R.id.constraintLayoutAnswer) as ConstraintLayout
                answerText = view.findViewById(R.id.textViewAnswer) as TextView
            }
        }
    }

    /**
     * Null until onCreateView runs.
     */
    private var _binding: CompleteInformationBinding? = null

    private val binding get() = _binding!!

    var viewModel: SampleVariableViewModel? = null
    var adapter: AnswerAdapter? = null
    var canClose = false
    /**
     * Set by the caller. When it is null, confirmation goes unreported.
     */
    var onCloseCallback: ((Boolean) -> Unit)? = null
    /**
     * Shared with AnswerAdapter. Each AnswerItem carries its own selected flag.
     */
    var answers = mutableListOf<AnswerItem>()
    var sessionId = ""

    inner class AnswerItem {
        var selected = false
    }
}
