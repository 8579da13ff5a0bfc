/*
 * Configures the bottom sheet once its dialog is shown. It finds the dialog's standard
 * design_bottom_sheet view, fixes its height at 350 dp and its top offset at 16 dp, and opens it
 * fully expanded. Hiding is allowed, and DismissOnHideCallback is attached for the dialog passed
 * to the constructor.
 */
package session

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.R

/**
 * Listener that configures the bottom sheet when it is shown
 */
class BottomSheetShowListener2(
    private val fragment: QuestionBottomSheetFragment,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {

    override fun onShow(p0: DialogInterface?) {

        val bottomSheet = (p0!! as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let { sheet ->
            val dpToPx = AppUtils.dpToPixels(16)
            sheet.setTop(dpToPx)

            val behavior = BottomSheetBehavior.from<View?>(sheet)
            val layoutParams = sheet.layoutParams
            val dpToPx2 = AppUtils.dpToPixels(350)
            layoutParams.height = dpToPx2
            sheet.setLayoutParams(layoutParams)
            behavior.setHideable(true)
            // Skipping the collapsed state and using a peek height of zero means the sheet moves
            // straight between expanded and hidden.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.setFitToContents(true)
            behavior.setSkipCollapsed(true)
            behavior.setPeekHeight(0)
            behavior.addBottomSheetCallback(DismissOnHideCallback(dialog))
        }
    }
}
