/*
 * Calls dismiss and then the callback, in that order, on every click; the view passed to onClick
 * is not read.
 */
package app.dataCollector

import android.app.AlertDialog
import android.view.View

// Only button of CoreUtils.showDismissDialog: closes the dialog, then calls back.
class DismissClickListener(private val dialog: AlertDialog, private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        callback()
    }
}
