/*
 * Inflates fragment_history and binds its more button, message text and history ListView. The
 * views go to the constructor already found.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import altefen.studies.jalvifen.R

/** Binding of fragment_history. */
class FragmentHistoryBinding(
    private val rootView: LinearLayout,
    @JvmField val imageButtonMore: ImageButton,
    @JvmField val textViewMessage: TextView,
    @JvmField val listViewHistory: ListView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHistoryBinding {
            // The layout is inflated against parent for its layout params but not attached. The
            // cast throws unless the root is a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_history, parent, false) as LinearLayout
            // With attachToParent true and a null parent, the safe call skips addView and the view
            // stays detached.
            if (attachToParent) parent?.addView(root)
            // The three views are non-null parameters, so a missing id throws NullPointerException
            // when the binding is built.
            return FragmentHistoryBinding(
                root,
                root.findViewById(R.id.imageButtonMore),
                root.findViewById(R.id.textViewMessage),
                root.findViewById(R.id.listViewHistory)
            )
        }
    }
}
