/*
 * A denial does nothing here, so the camera stays off until a later result reports a grant.
 */
package listeners

import androidx.activity.result.ActivityResultCallback
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity

/** Camera permission answer on the QR screen: the camera starts once granted. */
class PermissionResultCallback(private val activity: OpenDashBoardQrActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) activity.startCamera()
    }
}
