/*
 * Holds the NFC login screen's root and its close and sensor-text views, all passed in already
 * found, so they can be reached without repeated lookups.
 */
package altefen.studies.jalvifen.databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_nfc_login; NfcLoginActivity looks the views up and calls this constructor. */
class ActivityNfcLoginBinding(
    private val rootView: ConstraintLayout,
    @JvmField val imageButtonClose: ImageButton,
    @JvmField val textViewSensorBody: TextView
) : ViewBinding {
    /**
     * Returns ConstraintLayout, narrower than ViewBinding's View, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
