/*
 * Builds a non-cancelable dialog with a start screen and an in-progress screen from one inflated
 * layout. It checks that the required views exist, wraps them in a binding and attaches click
 * listeners to its three buttons. The progress, title and enable callbacks are created at the same
 * time and all write through that shared binding, so nothing here works before onCreateDialog has
 * run.
 */
package firmwareupdate

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.chat.TaggedClickListener
import app.listeners.ActionClickListener
import app.login.FirmwareDialogCloseListener
import app.login.DialogClickListener
import altefen.studies.jalvifen.databinding.DialogUpdateFirmwareBinding
import altefen.studies.jalvifen.R

class FirmwareUpdateDialog : DialogFragment() {

    /**
     * These callbacks stay null until onCreateDialog assigns them, and each reaches into binding
     * with !!.
     */
    var progressListener: ProgressUpdater? = null
    var titleListener: TitleUpdater? = null
    var enableAction: EnableButtonAction? = null

    /**
     * Set only in onCreateDialog; showProgress and setButtonsEnabled dereference it with !!, so
     * calling them earlier throws NullPointerException.
     */
    var binding: DialogUpdateFirmwareBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder needs a host activity, so a detached fragment fails here with
        // IllegalStateException rather than later.
        val activity =
            this.activity ?: throw IllegalStateException("Activity cannot be null")

        val builder = AlertDialog.Builder(activity)

        val inflater = LayoutInflater.from(context)
        // With no parent, the XML root's layout params are not applied during inflation.
        val dialogView = inflater.inflate(R.layout.dialog_update_firmware, null, false)

        // Fails with the resource name when the layout lacks a required view
        fun <T : View> findRequired(id: Int): T =
            dialogView.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(id)
                )

        val buttonClose = findRequired<Button>(R.id.buttonClose)
        val buttonNotNow = findRequired<Button>(R.id.buttonNotNow)
        val buttonUpdate = findRequired<Button>(R.id.buttonUpdate)
        val layoutInProgress = findRequired<ConstraintLayout>(R.id.constraintLayoutInProgress)
        val layoutStart = findRequired<ConstraintLayout>(R.id.constraintLayoutStart)
        val progressBar = findRequired<ProgressBar>(R.id.progressBar)
        // These two views are only checked for presence; the binding does not keep them.
        findRequired<TextView>(R.id.textViewBodyStart)
        findRequired<TextView>(R.id.textViewTitle)
        val textViewUpdateText = findRequired<TextView>(R.id.textViewUpdateText)
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        binding = DialogUpdateFirmwareBinding(
            dialogView as ConstraintLayout,
            buttonClose,
            buttonNotNow,
            buttonUpdate,
            layoutInProgress,
            layoutStart,
            progressBar,
            textViewUpdateText
        )
        // This opens on the start screen. It and the listener setup below must follow the binding
        // assignment, since both go through binding!!.
        showProgress(true)
        binding!!.buttonUpdate.setOnClickListener(DialogClickListener(this, 3))
        binding!!.buttonNotNow.setOnClickListener(ActionClickListener(this, 3))
        binding!!.buttonClose.setOnClickListener(FirmwareDialogCloseListener(this, 1))

        // These callbacks are created only after binding exists, so they can write to the views as
        // soon as they are invoked.
        progressListener = ProgressUpdater(this)

        titleListener = TitleUpdater(this)

        enableAction = EnableButtonAction(this)


        builder.setCancelable(false)
        builder.setView(dialogView)

        val dialog = builder.create()

        // A transparent window background removes the default dialog frame, so the layout's own
        // backgrounds show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog

    }

    // true shows the start screen, false the in-progress screen
    fun showProgress(enabled: Boolean) {
        if (enabled) {
            binding!!.layoutStart.visibility = View.VISIBLE
            binding!!.layoutInProgress.visibility = View.GONE
        } else {
            binding!!.layoutStart.visibility = View.GONE
            binding!!.layoutInProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the close button and the progress bar in opposite states. Enabling close (clickable,
     * filled drawable) hides the bar, and disabling it (gray drawable) shows the bar.
     * requireContext() throws if the fragment is detached.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        if (enabled) {
            binding!!.buttonClose.isEnabled = true
            binding!!.buttonClose.isClickable = true
            binding!!.buttonClose.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_oval_fill)
            binding!!.progressBar.visibility = View.GONE
        } else {
            binding!!.buttonClose.isEnabled = false
            binding!!.buttonClose.isClickable = false
            binding!!.buttonClose.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_oval_fill_gray)
            binding!!.progressBar.visibility = View.VISIBLE
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
