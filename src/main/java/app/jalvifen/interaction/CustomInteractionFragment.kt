/*
 * Builds a vertical column of choice buttons from the slash-separated "anchors" argument and
 * reports the chosen option once per second. A button tap stores its one-based position in level.
 * A coroutine started in onStart passes level to the registered callback and then sets it back to
 * 0, so a second without a tap reports 0. The loop is cancelled when the view is destroyed.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentCustomInteractionBinding
import widget.ButtonMultipleChoice

class CustomInteractionFragment : ViewBindingFragment<FragmentCustomInteractionBinding>(),
    ValueCallbackHolder {
    private val options = mutableListOf<String>()

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentCustomInteractionBinding
        get() = FragmentCustomInteractionBinding::inflate
    /**
     * MainScope runs on the main thread, the same thread as the touch callbacks, so the loop and
     * the buttons take turns changing level.
     */
    private val scope = MainScope()
    private var onValueChanged: ((Int) -> Unit)? = null
    private var level = 0
    private var updateJob: Job? = null

    override fun onViewCreated(view: View) {
        val anchor = requireArguments().getString("anchors", "")
        // Anchors are separated by "/"; trailing empty entries are dropped. A recreated view starts
        // from an empty list.
        options.clear()
        // For example "Yes/No/" gives two buttons, while a missing or empty argument gives none.
        anchor.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            .forEach { options.add(it) }

        binding.linearLayoutOptions.orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The same params go to the container and to every button, so each button gets the
            // same weight and 8-pixel top and bottom margins.
            weight = options.size.toFloat()
            setMargins(0, 8, 0, 8)
        }
        binding.linearLayoutOptions.layoutParams = params

        for (i in options.indices) {
            val button = ButtonMultipleChoice(requireContext()).apply {
                text = options[i]
                // Positions start at 1 so that 0 can mean "no tap". With anchors "a/b/c", tapping
                // b sets level to 2.
                touchEvent = { level = i + 1 }
            }
            binding.linearLayoutOptions.addView(button, params)
        }
    }

    override fun setOnValueChanged(callback: (Int) -> Unit) {
        onValueChanged = callback
    }

    override fun onStart() {
        super.onStart()
        // A start without a new view finds the loop of the previous start still running.
        updateJob?.cancel()
        updateJob = scope.launch {
            while (isActive) {
                // Only the last tap in the past second is reported, because each tap overwrites
                // level.
                onValueChanged?.invoke(level)
                level = 0
                delay(1000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onStart launches the loop again, so no reports are sent while there is no view.
        updateJob?.cancel()
        updateJob = null
    }
}
