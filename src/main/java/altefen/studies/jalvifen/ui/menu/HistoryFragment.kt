/*
 * Starts the uploads of pending readings, then lists every session the backend returns from time
 * zero up to now, one text row per session, and shows a message in place of an empty list. The
 * history LiveData is observed with the view's lifecycle owner, so each recreated view subscribes
 * afresh and an old view receives nothing. ViewModelProvider(this) scopes HistoryViewModel to this
 * fragment, so onDestroyView reaches the same instance that onViewCreated started and releases the
 * views it holds.
 */
package altefen.studies.jalvifen.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import app.listeners.HistoryViewModel
import app.listeners.MenuClickListener
import app.dataCollector.ViewBindingFragment
import app.repository.Result
import app.repository.getHistoricDate
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentHistoryBinding
import altefen.studies.jalvifen.repository.backend.models.HistoricTimeInterval

/**
 * The History tab: the tester's sessions with the readings the backend holds for each, and the way
 * to the More screen.
 */
class HistoryFragment : ViewBindingFragment<FragmentHistoryBinding>() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryBinding
        get() = FragmentHistoryBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uploads the readings still cached from earlier sessions.
        ViewModelProvider(this).get(HistoryViewModel::class.java).startViewModel(requireContext(), requireActivity())
        binding.imageButtonMore.setOnClickListener(MenuClickListener(this, 0))
        // Everything up to now.
        getHistoricDate(HistoricTimeInterval(0, System.currentTimeMillis())).observe(viewLifecycleOwner) { result ->
            val rows = (result as? Result.Success)?.value.orEmpty()
            // A non-success result gives no rows, so a failed load clears the list instead of
            // leaving stale rows. A null total is shown as 0.
            binding.listViewHistory.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                rows.map { getString(R.string.history_row, it.Id, it.total ?: 0) })
            // When rows exist the message is hidden, so the text set next only matters for an
            // empty list.
            binding.textViewMessage.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            // This separates a successful but empty history from any other result, for example a
            // failed request, which also arrives here with no rows.
            binding.textViewMessage.setText(if (result is Result.Success) R.string.history_empty else R.string.history_unavailable)
        }
    }

    override fun onDestroyView() {
        // The base class is called first, and then the view model drops its references to views
        // that belong to the view being destroyed.
        super.onDestroyView()
        // The sending dialog belongs to this view's activity: it is closed and dropped with it, and
        // dialogShown stays set so that the sending still running opens none on the old activity.
        ViewModelProvider(this).get(HistoryViewModel::class.java).apply {
            sendingDialog?.dismiss()
            sendingDialog = null
            progressBar = null
            progressText = null
        }
    }
}
