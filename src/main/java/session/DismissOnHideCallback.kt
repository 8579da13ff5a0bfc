/*
 * Listens to a bottom sheet's state changes and dismisses its dialog once the sheet reaches the
 * hidden state; sliding is ignored.
 */
package session

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Dismisses the dialog once its sheet is hidden. */
class DismissOnHideCallback(private val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dismissing ends the whole dialog, not only the sheet; every other state is left alone.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog.dismiss()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
