/*
 * Stops a session. Invoking it sets the pager state to 5, moves to page 5 and stops any connection
 * manager. stopSensorService then runs once for each BLE-connect or heart-rate page in the list.
 */
package session

import app.ble.onboarding.BleConnectFragment
import app.ble.onboarding.HrSensorFragment
import kotlin.Function0 as Callback

class SessionStopAction(
    private val fragment: SessionPagerFragment
) : Callback<Unit> {

    override fun invoke() {
        with(fragment) {
            currentState = 5

            navigateToPage(5, null, null)
            connectionManager?.stop()

            listFragments.forEach { fragment ->
                if (fragment is BleConnectFragment || fragment is HrSensorFragment) {
                    stopSensorService()
                }
            }
        }
    }
}
