/*
 * Counts taps on the clap circle and reports the count once per second through the registered
 * callback, then resets it to 0. The loop runs from onStart until the view is destroyed.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentTapToClapBinding

class TapToClapFragment : ViewBindingFragment<FragmentTapToClapBinding>(), ValueCallbackHolder {
    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentTapToClapBinding
        get() = FragmentTapToClapBinding::inflate
    private val scope = MainScope()
    private var onValueChanged: ((Int) -> Unit)? = null
    private var level = 0
    private var updateJob: Job? = null

    override fun onViewCreated(view: View) {
        // The count stops at 4 per second: six taps within one second report 4, two taps report 2.
        binding.clapCircle.touchEvent = {
            level++
            if (level > 4) {
                level = 4
            }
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
                onValueChanged?.invoke(level)
                // The reset means each report counts only the taps made since the previous report.
                level = 0
                delay(1000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        updateJob?.cancel()
        updateJob = null
    }
}
