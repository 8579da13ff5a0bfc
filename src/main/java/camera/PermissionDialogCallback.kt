/*
 * On yes, the system dialog opens and its grant arrives through the callback registered on
 * permissionLauncher; on no, finish closes the QR screen.
 */
package camera

import android.Manifest
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity

/** Camera permission dialog answer on the QR screen: yes asks for the permission, no leaves the screen. */
class PermissionDialogCallback(private val activity: OpenDashBoardQrActivity) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        if (accepted) activity.permissionLauncher.launch(Manifest.permission.CAMERA) else activity.finish()
    }
}
