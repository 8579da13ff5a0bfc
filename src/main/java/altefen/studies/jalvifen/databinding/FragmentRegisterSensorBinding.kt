/*
 * Holds typed references to the views of the fragment_register_sensor layout, so callers can reach
 * them without repeated lookups. The companion inflate builds the LinearLayout root, appends it to
 * parent only when asked, then finds each child by id and passes it to the constructor. The
 * constructor's parameters are non-null, so every listed id must exist in the layout.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_register_sensor. */
class FragmentRegisterSensorBinding(
    private val rootView: LinearLayout,
    @JvmField val imageButtonBack: ImageButton,
    @JvmField val buttonRegisterSensor: Button,
    @JvmField val noSensorsLayout: View,
    @JvmField val searchingLayout: View,
    @JvmField val contentLayout: View,
    @JvmField val progressLayout: View,
    @JvmField val retryButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRegisterSensorBinding {
            // Inflating against parent without attaching lets the root take its layout params from
            // parent. The cast throws ClassCastException if the layout's root is not a
            // LinearLayout.
            val root = inflater.inflate(R.layout.fragment_register_sensor, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return FragmentRegisterSensorBinding(
                root,
                root.findViewById(R.id.imageButtonBack),
                root.findViewById(R.id.buttonRegisterSensor),
                root.findViewById(R.id.noSensorsLayout),
                root.findViewById(R.id.searchingLayout),
                root.findViewById(R.id.contentLayout),
                root.findViewById(R.id.progressLayout),
                root.findViewById(R.id.retryButton)
            )
        }
    }
}
