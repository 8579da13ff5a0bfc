/*
 * Closes the dialog, then reports false; SuccessClickListener differs only by passing true, so the
 * flag alone tells the two buttons apart.
 */
package app.dataCollector

import android.app.AlertDialog
import android.view.View

// Cancel button of CoreUtils.showConfirmDialog: closes the dialog, then calls back.
class FailClickListener(private val dialog: AlertDialog, private val callback: (Boolean) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        callback(false)
    }
}
