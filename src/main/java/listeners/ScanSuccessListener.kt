/*
 * Frames with no code, or whose first code has no raw value, return early. The activity's scanning
 * flag is set before finishWithResult, so results from frames still in analysis are ignored and
 * the screen finishes only once.
 */
package listeners

import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.common.Barcode

/** QR codes read from a frame: the first one's value is the screen's result, once. */
class ScanSuccessListener(private val activity: OpenDashBoardQrActivity, private val kind: Int) : OnSuccessListener<List<Barcode>> {
    override fun onSuccess(barcodes: List<Barcode>) {
        val value = barcodes.firstOrNull()?.rawValue ?: return
        if (!activity.scanning) {
            activity.scanning = true
            activity.finishWithResult(value)
        }
    }
}
