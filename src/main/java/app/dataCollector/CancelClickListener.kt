/*
 * Dismisses first, so the callback runs with the dialog already closed; the clicked view is
 * ignored and the callback gets no argument.
 */
package app.dataCollector

import android.app.AlertDialog
import android.view.View

// Cancel button of CoreUtils.showLoginDifferentSensorDialog: closes the dialog, then calls back.
class CancelClickListener(private val dialog: AlertDialog, private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        callback()
    }
}
