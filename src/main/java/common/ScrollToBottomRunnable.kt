/*
 * Casts view to ScrollView, which throws ClassCastException for any other view, and scrolls to the
 * bottom. Posting lets it run after the pending layout.
 */
package common

import android.view.View
import android.widget.ScrollView

/** Posted by the chat when the keyboard opens: keeps the end of the chat content in view. */
class ScrollToBottomRunnable(private val view: View, private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        (view as ScrollView).fullScroll(View.FOCUS_DOWN)
    }
}
