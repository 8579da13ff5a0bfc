/*
 * Suspending callable that sets the string james_one_gsr_not_in_place as status text on the given
 * fragment; that fragment must be a BleConnectFragment or the cast throws.
 */
package session

import androidx.fragment.app.Fragment
import app.ble.onboarding.BleConnectFragment
import altefen.studies.jalvifen.R

class GsrNotInPlaceAlert internal constructor(
    private val fragment: Fragment,
    private val sessionFragment: SessionDataCollectorFragment
) {
    suspend operator fun invoke() {

        (fragment as BleConnectFragment).setStatusText(
            sessionFragment.getString(R.string.james_one_gsr_not_in_place)
        )
    }
}
