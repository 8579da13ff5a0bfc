/*
 * Shows the start page of a session: a title, a body text, a start button and an optional close
 * button. Taps on the two buttons go to callbacks that the host fragment supplies.
 */
package session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentSessionPlayBinding
import altefen.studies.jalvifen.R

class PlaySessionFragment : ViewBindingFragment<FragmentSessionPlayBinding>() {

    /**
     * Read at touch time, so the host may set or replace it after the view exists; if it is null,
     * the touch does nothing.
     */
    var onTouchStart: (() -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null
    /**
     * Read only once in onViewCreated, so it must be set before the view is created; later changes
     * leave the button as it was.
     */
    var showClose   = true

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Croix : visible uniquement si demandé
        binding.imageButtonClose.isVisible = showClose
        binding.textViewPcStart.text        = requireContext().getString(R.string.pc_start_hit_play)
        binding.textViewBodyPcStart.text    = requireContext().getString(R.string.pc_start_hit_play_body)
        binding.buttonHitToStart.touchEvent = { onTouchStart?.invoke() }
        binding.imageButtonClose.setOnClickListener { onCloseClick?.invoke() }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSessionPlayBinding
        get() = FragmentSessionPlayBinding::inflate
}
