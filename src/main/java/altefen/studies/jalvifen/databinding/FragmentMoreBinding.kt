/*
 * Inflates fragment_more and binds its rows, each a TextView paired with an ImageButton: version
 * text, FAQ, logout, chat and reset password.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_more. */
class FragmentMoreBinding(
    private val rootView: LinearLayout,
    @JvmField val textViewVersion: TextView,
    @JvmField val textViewFaq: TextView,
    @JvmField val imageButtonFaq: ImageButton,
    @JvmField val textViewLogout: TextView,
    @JvmField val imageButtonLogout: ImageButton,
    @JvmField val textViewChat: TextView,
    @JvmField val imageButtonChat: ImageButton,
    @JvmField val textViewResetPassword: TextView,
    @JvmField val imageButtonLock: ImageButton
) : ViewBinding {
    /**
     * Returns the LinearLayout root so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates fragment_more; a missing view fails the constructor's null check. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMoreBinding {
            // The root takes layout params from parent without being attached, and the cast throws
            // unless the root is a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_more, parent, false) as LinearLayout
            // With attachToParent true and a null parent, addView is skipped and the view stays
            // detached.
            if (attachToParent) parent?.addView(root)
            // The arguments are matched by position, so their order must follow the constructor's
            // parameters. Two ImageButtons swapped here would compile and bind the wrong views.
            return FragmentMoreBinding(
                root,
                root.findViewById(R.id.textViewVersion),
                root.findViewById(R.id.textViewFaq),
                root.findViewById(R.id.imageButtonFaq),
                root.findViewById(R.id.textViewLogout),
                root.findViewById(R.id.imageButtonLogout),
                root.findViewById(R.id.textViewChat),
                root.findViewById(R.id.imageButtonChat),
                root.findViewById(R.id.textViewResetPassword),
                root.findViewById(R.id.imageButtonLock)
            )
        }
    }
}
