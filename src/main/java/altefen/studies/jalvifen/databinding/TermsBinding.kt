/*
 * Holds the terms screen's views, already found, as fields that callers read directly. The root
 * layout is private and reachable only through getRoot, which is the one method ViewBinding
 * requires.
 */
package altefen.studies.jalvifen.databinding

import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_terms; TermsActivity looks the views up and calls this constructor. */
class TermsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonAccept: Button,
    @JvmField val buttonReject: Button,
    @JvmField val scrollViewText: ScrollView,
    @JvmField val textViewBody: TextView,
    @JvmField val textViewPrivacy: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
