/*
 * Inflates the page in onCreateView and wires its two buttons in onViewCreated. Each click lambda
 * reads its callback at click time, so the host can set onPrimaryAction and onSecondaryAction
 * after the view exists. A callback that is still null makes its button do nothing.
 */
package session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import altefen.studies.jalvifen.R

/**
 * "Continue on your PC" page of the waiting-paired state: primary scans the PC's QR code,
 * secondary leaves the session.
 */
class ContinueOnPcFragment : Fragment() {
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
    var onContinueClick: (() -> Unit)? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_continue_on_pc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.buttonScanQr).setOnClickListener { onPrimaryAction?.invoke() }
        view.findViewById<View>(R.id.buttonExit).setOnClickListener { onSecondaryAction?.invoke() }
    }
}
