/*
 * Failures are only logged; an exception without a message logs the text "null".
 */
package failures

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** A frame the scanner could not read is logged and skipped. */
object ScanFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("OpenDashBoardQr", e.message.toString())
    }
}
