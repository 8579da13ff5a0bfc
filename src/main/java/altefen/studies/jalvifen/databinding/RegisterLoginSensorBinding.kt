/*
 * Holds already-found views under a ConstraintLayout root and does no inflation or lookup itself.
 * Callers must pass non-null views in parameter order.
 */
package altefen.studies.jalvifen.databinding

import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_register_login_sensor; LoginSensorActivity looks the views up and calls this constructor. */
class RegisterLoginSensorBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonTryAgain: Button,
    @JvmField val constraintLayoutError: ConstraintLayout,
    @JvmField val imageButtonClose: ImageButton,
    @JvmField val textViewSensorBody: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
