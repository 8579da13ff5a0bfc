/*
 * Inflates fragment_ble_connect and binds its close button and sensor text; the views are passed
 * to the constructor already found.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_ble_connect. */
class BleConnectBinding(
    private val rootView: LinearLayout,
    @JvmField val imageButtonClose: ImageButton,
    @JvmField val textViewSensorBody: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BleConnectBinding {
            // Inflating against parent without attaching lets the root take layout params from
            // parent. The cast throws if the root is not a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_ble_connect, parent, false) as LinearLayout
            // If attachToParent is true but parent is null, the safe call skips addView and the
            // view stays detached.
            if (attachToParent) parent?.addView(root)
            // The findViewById results go into non-null parameters, so a missing id throws
            // NullPointerException here.
            return BleConnectBinding(
                root,
                root.findViewById(R.id.imageButtonClose),
                root.findViewById(R.id.textViewSensorBody)
            )
        }
    }
}
