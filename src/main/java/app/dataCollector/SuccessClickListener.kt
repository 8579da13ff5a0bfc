/*
 * Closes the dialog, then passes true; a callback shared with FailClickListener learns the choice
 * from this flag alone.
 */
package app.dataCollector

import android.app.AlertDialog
import android.view.View

// Confirm button of CoreUtils.showConfirmDialog: closes the dialog, then calls back.
class SuccessClickListener(private val dialog: AlertDialog, private val callback: (Boolean) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        callback(true)
    }
}
