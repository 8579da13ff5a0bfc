/*
 * Shows a vertical slider with optional top and bottom labels taken from the fragment arguments.
 * While the fragment is started, it runs SliderUpdater in a coroutine that onStop cancels. Slider
 * movement goes to a SliderValueListener built around this fragment. sliderValue starts at 50.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentSliderBinding

class SliderFragment : ViewBindingFragment<FragmentSliderBinding>(), ValueCallbackHolder {

    override fun setOnValueChanged(listener: (Int) -> Unit) {
        onStateChangeListener = listener
    }

    private var job: Job? = null
    val scope: CoroutineScope = MainScope()

    var onStateChangeListener: ((Int) -> Unit)? = null
    var sliderValue: Int = 50

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) ->
        FragmentSliderBinding
        get() = FragmentSliderBinding::inflate

    override fun onStop() {
        super.onStop()
        job?.cancel()
        job = null
    }

    override fun onStart() {
        super.onStart()
        // The arguments here are the scope first and the fragment second, the reverse of the order
        // NoInteractionUpdateLoop takes.
        job = scope.launch {
            SliderUpdater(this, this@SliderFragment)
        }
    }

    override fun onViewCreated(view: View) {
        // requireArguments throws if the fragment has no arguments. A missing key falls back to
        // "", which keeps the layout's own label text.
        val anchorUp = requireArguments().getString("top", "")
        val anchorDown = requireArguments().getString("down", "")

        anchorUp.let {
            if (it.isNotEmpty())
                binding.textViewAnchorUp.text = it
        }

        anchorDown.let {
            if (it.isNotEmpty())
                binding.textViewAnchorDown.text = it
        }

        binding.verticalSlider.setOnPositionChangeListener(SliderValueListener(this))
    }
}
