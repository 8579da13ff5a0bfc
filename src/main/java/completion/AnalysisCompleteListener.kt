/*
 * onComplete fires after success and failure alike, so each analyzed frame's ImageProxy is closed
 * whatever the outcome. CameraX delivers no further frame to the analyzer until the current one is
 * closed.
 */
package completion

import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

/** A frame's scan has ended: the frame goes back to the camera so the next one can come. */
class AnalysisCompleteListener(private val analyzer: OpenDashBoardQrActivity.BarcodeAnalyzer, private val kind: Int) : OnCompleteListener<List<Barcode>> {
    override fun onComplete(task: Task<List<Barcode>>) {
        analyzer.imageProxy?.close()
    }
}
