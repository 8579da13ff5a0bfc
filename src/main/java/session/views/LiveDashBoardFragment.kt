/*
 * Shows a live dashboard whose body text ends with the broadcast name from the fragment arguments.
 * Clicks on the close button, the TV button and the QR code text go to nullable callbacks that the
 * host assigns.
 */
package session.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentSessionLiveDashBoardBinding

class LiveDashBoardFragment :
        ViewBindingFragment<FragmentSessionLiveDashBoardBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSessionLiveDashBoardBinding = {
        layoutInflater, viewGroup, shouldAttachToParentImmediately ->

        FragmentSessionLiveDashBoardBinding.inflate(
                layoutInflater,
                viewGroup,
                shouldAttachToParentImmediately
        )
    }

    /**
     * Each callback is read at click time, so it can be set after the view exists; while it is
     * null, its click does nothing.
     */
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
    var onCloseAction: (() -> Unit)? = null
    var mediaBroadCastName = ""

    companion object {
        const val VERSION = 0
    }

    override fun onViewCreated(view: View) {
        // A missing or null argument becomes "", so the body then ends with " !"; a name "X" gives
        // the body text followed by " X!".
        mediaBroadCastName = requireArguments().getString("mediaBroadCastName") ?: ""
        binding.textViewBodyTv.text = getString(R.string.watch_on_television_body) + " " + mediaBroadCastName + "!"
        binding.imageButtonClose.setOnClickListener {
            onCloseAction?.invoke() ?: Unit
        }

        binding.buttonTv.setOnClickListener{
            onPrimaryAction?.invoke() ?: Unit
        }

        binding.textViewQrCode.setOnClickListener {
            onSecondaryAction?.invoke() ?: Unit
        }
    }
}
