/*
 * Shows four circle buttons and, while the fragment is started, reports once per second which one
 * was touched to a single listener. Touch callbacks set in onViewCreated store 2, -1, 1 or -2 in
 * touchState for top, left, right or bottom. The loop launched in onStart passes that value to
 * onStateChangeListener and then clears it to 0. So a second with no touch reports 0, and only the
 * last touch within a second is reported. While one button's animation runs, the other three are
 * dimmed and disabled; they are restored when it ends.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentCircularLoveHateBinding
import widget.ButtonSessionType

class CircularLoveHateFragment : ViewBindingFragment<FragmentCircularLoveHateBinding>(),
    ValueCallbackHolder {

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Each tick of the loop
     * reads whichever listener is set at that moment.
     */
    override fun setOnValueChanged(listener: (Int) -> Unit) {
        onStateChangeListener = listener
    }

    private var job: Job? = null
    val scope: CoroutineScope = MainScope()
    /**
     * Holds the last touch value since the previous report; 0 means no touch.
     */
    var touchState = 0

    var onStateChangeListener: ((Int) -> Unit)? = null

    private var activeAlpha = 1.0f
    private var inactiveAlpha = 0.3f


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) ->
        FragmentCircularLoveHateBinding
        get() = FragmentCircularLoveHateBinding::inflate

    /**
     * Positions are numbered 1 top, 2 left, 3 right and 4 bottom. For example, dimExcept(3) turns
     * down the opacity of the top, left and bottom buttons and disables them, leaving only the
     * right button usable.
     */
    private fun dimExcept(pos: Int) {
        if (pos != 1) {
            binding.topCircleButton.alpha = inactiveAlpha
            binding.topCircleButton.isEnabled = false
            binding.topCircleButton.isClickable = false
            binding.topCircleButton.touchable = false
        }
        if (pos != 2) {
            binding.leftCircleButton.alpha = inactiveAlpha
            binding.leftCircleButton.isEnabled = false
            binding.leftCircleButton.isClickable = false
            binding.leftCircleButton.touchable = false
        }
        if (pos != 3) {
            binding.rightCircleButton.alpha = inactiveAlpha
            binding.rightCircleButton.isEnabled = false
            binding.rightCircleButton.isClickable = false
            binding.rightCircleButton.touchable = false
        }
        if (pos != 4) {
            binding.bottomCircleButton.alpha = inactiveAlpha
            binding.bottomCircleButton.isEnabled = false
            binding.bottomCircleButton.isClickable = false
            binding.bottomCircleButton.touchable = false
        }
    }

    /**
     * Undoes dimExcept for the same pos by restoring the other three buttons to full opacity and
     * enabling them. The button at pos is left unchanged, because its own dimExcept never altered
     * it.
     */
    fun highlightExcept(pos: Int) {
        if (pos != 1) {
            binding.topCircleButton.alpha = activeAlpha
            binding.topCircleButton.isEnabled = true
            binding.topCircleButton.isClickable = true
            binding.topCircleButton.touchable = true
        }
        if (pos != 2) {
            binding.leftCircleButton.alpha = activeAlpha
            binding.leftCircleButton.isEnabled = true
            binding.leftCircleButton.isClickable = true
            binding.leftCircleButton.touchable = true
        }
        if (pos != 3) {
            binding.rightCircleButton.alpha = activeAlpha
            binding.rightCircleButton.isEnabled = true
            binding.rightCircleButton.isClickable = true
            binding.rightCircleButton.touchable = true
        }
        if (pos != 4) {
            binding.bottomCircleButton.alpha = activeAlpha
            binding.bottomCircleButton.isEnabled = true
            binding.bottomCircleButton.isClickable = true
            binding.bottomCircleButton.touchable = true
        }

    }

    override fun onStop() {
        super.onStop()
        // Cancelling and clearing the job stops reports while the fragment is not started. The
        // scope itself is not cancelled, so the next onStart can launch again.
        job?.cancel()
        job = null
    }

    override fun onStart() {
        super.onStart()
        // Reports the current touch state once per second, then resets it
        job = scope.launch {
            // The listener is called before the first delay, so one report goes out as soon as the
            // fragment starts, then one every 1000 ms.
            while (isActive) {
                onStateChangeListener?.invoke(touchState)
                touchState = 0
                delay(1000)
            }
        }
    }

    override fun onViewCreated(view: View) {
        binding.topCircleButton.typeButtonP = ButtonSessionType.TopCircle
        binding.leftCircleButton.typeButtonP = ButtonSessionType.LeftCircle
        binding.rightCircleButton.typeButtonP = ButtonSessionType.RightCircle
        binding.bottomCircleButton.typeButtonP = ButtonSessionType.BottomCircle
        
        // The value is only stored here and reaches the listener at the next tick.
        binding.topCircleButton.touchEvent = { touchState = 2 }
        binding.leftCircleButton.touchEvent = { touchState = -1 }
        binding.rightCircleButton.touchEvent = { touchState = 1 }
        binding.bottomCircleButton.touchEvent = { touchState = -2 }
        binding.topCircleButton.startAnimation = { dimExcept(1) }
        binding.leftCircleButton.startAnimation = { dimExcept(2) }
        binding.rightCircleButton.startAnimation = { dimExcept(3) }
        binding.bottomCircleButton.startAnimation = { dimExcept(4) }
        binding.topCircleButton.endAnimation = { highlightExcept(1) }
        binding.leftCircleButton.endAnimation = { highlightExcept(2) }
        binding.rightCircleButton.endAnimation = { highlightExcept(3) }
        binding.bottomCircleButton.endAnimation = { highlightExcept(4) }


    }
}
