/*
 * Holds the firmware update dialog's views: the close, not-now and update buttons, two
 * ConstraintLayout panes named layoutStart and layoutInProgress, a progress bar and a text view.
 * All are passed in already found and cannot be null.
 */
package altefen.studies.jalvifen.databinding

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of dialog_update_firmware; FirmwareUpdateDialog builds it from the inflated views. */
class DialogUpdateFirmwareBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonClose: Button,
    @JvmField val buttonNotNow: Button,
    @JvmField val buttonUpdate: Button,
    @JvmField val layoutInProgress: ConstraintLayout,
    @JvmField val layoutStart: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val textViewUpdateText: TextView
) : ViewBinding {
    /**
     * Returns the typed root so callers can use it without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
