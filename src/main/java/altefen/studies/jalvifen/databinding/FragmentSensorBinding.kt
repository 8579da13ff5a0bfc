/*
 * Binds the fragment_sensor layout, holding its RecyclerView and add-sensor button. The companion
 * inflate inflates the LinearLayout root, appends it to parent only when asked, and passes both
 * looked-up views to the constructor. The constructor's non-null parameters reject a layout that
 * lacks either id.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_sensor. */
class FragmentSensorBinding(
    private val rootView: LinearLayout,
    @JvmField val recyclerViewSensors: RecyclerView,
    @JvmField val buttonAddSensor: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSensorBinding {
            // attachToRoot stays false so that the addView below alone decides attachment.
            val root = inflater.inflate(R.layout.fragment_sensor, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return FragmentSensorBinding(
                root,
                root.findViewById(R.id.recyclerViewSensors),
                root.findViewById(R.id.buttonAddSensor)
            )
        }
    }
}
