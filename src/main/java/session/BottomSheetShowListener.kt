/*
 * Sets up a bottom sheet dialog each time it is shown. It finds the Material sheet container,
 * offsets its top by 16 dp and stretches it to full height. It then sets the sheet's behavior so
 * that it opens expanded, can be dragged and cannot be hidden.
 */
package session

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.ui.navigation.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import altefen.studies.jalvifen.R

class BottomSheetShowListener(
    val fragment: ConfirmInformationDialogFragment
) : DialogInterface.OnShowListener {

    /**
     * It is called on the DialogInterface when the dialog is first shown.
     *
     * @param dialog the DialogInterface that was shown
     */
    override fun onShow(dialog: DialogInterface?) {
        // The cast throws if the dialog is null or is not a BottomSheetDialog.
        val bottomSheet =
            (dialog as BottomSheetDialog)
                .findViewById<View?>(R.id.design_bottom_sheet)
        // If the container view is not found, the dialog is left unchanged.
        bottomSheet?.let {
            val margin = with(AppUtils) { 16.dpToPixels() }
            it.top = margin
            val behavior = BottomSheetBehavior.from(it)
            val layoutParams = it.layoutParams
            // The height only takes effect once the modified params are assigned back to the view.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = layoutParams
            behavior.isDraggable = true
            behavior.setState(
                BottomSheetBehavior.STATE_EXPANDED
            )
            behavior.isHideable = false
            behavior.skipCollapsed = false
            behavior.peekHeight = 0
        }
    }
}
