/*
 * Drives the four-face dial. onViewCreated gives each button, by its position from the top, a
 * type, a touch handler, a dim action for when its animation starts and a re-enable action for
 * when it ends. setOnValueChanged stores the listener. onStart launches LoveHateUpdateLoop on a
 * fresh MainScope, and onStop cancels it.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import altefen.studies.jalvifen.databinding.FragmentLoveHateBinding
import altefen.studies.jalvifen.views.ButtonSession
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import widget.ButtonSessionType

/**
 * The four faces dial ("discrete4"): top 2, middle up 1, middle down -1, bottom -2, reported every
 * second, 0 when no face was touched since the last report.
 */
class LoveHateFragment : ViewBindingFragment<FragmentLoveHateBinding>(), ValueCallbackHolder {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoveHateBinding
        get() = FragmentLoveHateBinding::inflate

    var touchState = 0
    /**
     * Null until setOnValueChanged is called.
     */
    var onStateChangeListener: ((Int) -> Unit)? = null
    /**
     * Non-null only between onStart and onStop.
     */
    private var job: Job? = null

    override fun setOnValueChanged(callback: (Int) -> Unit) {
        onStateChangeListener = callback
    }

    /**
     * Index i is position i + 1; the lists in onViewCreated must keep this top-to-bottom order.
     */
    private fun buttons() =
        listOf(binding.topButton, binding.middleUpButton, binding.middleDownButton, binding.bottomButton)

    private fun ButtonSession.setActive(active: Boolean) {
        // Inactive faces drop to 30% opacity and ignore both clicks and touches.
        alpha = if (active) 1.0f else 0.3f
        isEnabled = active
        isClickable = active
        touchable = active
    }

    /** Positions 1 to 4 from the top; all faces but pos are dimmed while pos animates. */
    fun dimExcept(pos: Int) = buttons().forEachIndexed { i, b -> if (i + 1 != pos) b.setActive(false) }

    /**
     * Leaves pos as it is; highlightExcept(3) re-enables positions 1, 2 and 4.
     */
    fun highlightExcept(pos: Int) = buttons().forEachIndexed { i, b -> if (i + 1 != pos) b.setActive(true) }

    override fun onViewCreated(view: View) {
        val types = listOf(
            ButtonSessionType.Top, ButtonSessionType.MiddleUp,
            ButtonSessionType.MiddleDown, ButtonSessionType.Bottom
        )
        val states = listOf(
            LoveHateSetStateTwo(this), LoveHateSetStateOne(this),
            LoveHateSetStateMinusOne(this), LoveHateSetStateMinusTwo(this)
        )
        val dims = listOf(
            LoveHateDimExcept1(this), LoveHateDimExcept2(this),
            LoveHateDimExcept3(this), LoveHateDimExcept4(this)
        )
        buttons().forEachIndexed { i, b ->
            b.typeButtonP = types[i]
            b.touchEvent = states[i]
            b.startAnimation = dims[i]
            // The lambda captures i, so the third button (i = 2) calls highlightExcept(3).
            b.endAnimation = if (i == 0) LoveHateHighlightExcept1(this) else ({ highlightExcept(i + 1) })
        }
    }

    override fun onStart() {
        super.onStart()
        // The inner this is the launched coroutine's scope, so anything started on it ends when
        // job is cancelled.
        job = MainScope().launch { LoveHateUpdateLoop(this@LoveHateFragment, this) }
    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
        // Cleared so the next onStart starts afresh; a second onStop finds null and does nothing.
        job = null
    }
}
