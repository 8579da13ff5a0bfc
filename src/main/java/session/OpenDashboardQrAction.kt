/*
 * Launches the QR dashboard screen from the pager for a result, with request code 10.
 */
package session

import android.content.Intent
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity

internal class OpenDashboardQrAction(private val pager: SessionPagerFragment) : () -> Unit {
    override fun invoke() {
        // The flag is raised before launching, so it is already set when the result comes back.
        pager.waitingForActivityResult = true
        pager.startActivityForResult(
            Intent(pager.requireContext(), OpenDashBoardQrActivity::class.java),
            10
        )
    }
}
