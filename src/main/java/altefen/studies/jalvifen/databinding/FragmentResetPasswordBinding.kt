/*
 * Gives the reset-password layout typed access to its three password fields, the three view-toggle
 * buttons, the back and submit buttons and the success text. The companion inflate inflates the
 * LinearLayout root and appends it to parent only on request. It then looks up each id and passes
 * the views to the constructor in parameter order.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_reset_password. */
class FragmentResetPasswordBinding(
    private val rootView: LinearLayout,
    @JvmField val buttonResetPassword: Button,
    @JvmField val editTextNewConfirmPassword: EditText,
    @JvmField val editTextNewPassword: EditText,
    @JvmField val editTextOldPassword: EditText,
    @JvmField val imageButtonBackResetPassword: ImageButton,
    @JvmField val imageButtonViewNewConfirmPassword: ImageButton,
    @JvmField val imageButtonViewNewPassword: ImageButton,
    @JvmField val imageButtonViewOldPassword: ImageButton,
    @JvmField val successMessage: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates fragment_reset_password; a missing view fails the constructor's null check. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentResetPasswordBinding {
            val root = inflater.inflate(R.layout.fragment_reset_password, parent, false) as LinearLayout
            // If attachToParent is true but parent is null, the safe call skips the add and the
            // root is returned detached.
            if (attachToParent) parent?.addView(root)
            // Arguments are positional and several share a type. Swapping two ImageButton or two
            // EditText lookups would still compile but would bind the wrong view to the field.
            return FragmentResetPasswordBinding(
                root,
                root.findViewById(R.id.buttonResetPassword),
                root.findViewById(R.id.editTextNewConfirmPassword),
                root.findViewById(R.id.editTextNewPassword),
                root.findViewById(R.id.editTextOldPassword),
                root.findViewById(R.id.imageButtonBackResetPassword),
                root.findViewById(R.id.imageButtonViewNewConfirmPassword),
                root.findViewById(R.id.imageButtonViewNewPassword),
                root.findViewById(R.id.imageButtonViewOldPassword),
                root.findViewById(R.id.successMessage)
            )
        }
    }
}
