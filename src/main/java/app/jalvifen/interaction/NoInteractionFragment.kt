/*
 * A fragment with no controls that follows the same reporting pattern. While it is started,
 * NoInteractionUpdateLoop sends touchState to the listener once per second and resets it to 0.
 * Nothing in this class writes touchState, so unless other code sets it, every report is 0.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentNoInteractionBinding

class NoInteractionFragment : ViewBindingFragment<FragmentNoInteractionBinding>(),
    ValueCallbackHolder {

    override fun setOnValueChanged(listener: (Int) -> Unit) {
        onStateChangeListener = listener
    }

    private var job: Job? = null
    val scope: CoroutineScope = MainScope()
    var touchState = 0

    var onStateChangeListener: ((Int) -> Unit)? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) ->
        FragmentNoInteractionBinding
        get() = FragmentNoInteractionBinding::inflate

    override fun onStop() {
        super.onStop()
        job?.cancel()
        job = null
    }

    override fun onStart() {
        super.onStart()
        // Passes the launched coroutine's own scope, so the loop's isActive check turns false once
        // onStop cancels the job.
        job = scope.launch {
            NoInteractionUpdateLoop(this@NoInteractionFragment, this)
        }
    }
}
