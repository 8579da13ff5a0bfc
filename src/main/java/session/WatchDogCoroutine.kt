/*
 * Watches a running session for sensor samples that stop arriving. The loop checks the fragment's
 * state about once a second for as long as the scope is active. When conditions match, it vibrates
 * and shows a dismissable warning. The shared warningShowing flag ensures only one warning is open
 * at a time.
 */
package session

import app.core.CoreUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import altefen.studies.jalvifen.R

class WatchDogCoroutine internal constructor(private val sessionFragment: SessionDataCollectorFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Once a second, warn when a connected sensor has stopped delivering samples
        while (scope.isActive) {
            val session = sessionFragment.session
            if (session != null) {
                if (sessionFragment.listFragments.size > 0) {
                    if (sessionFragment.listFragments.get(sessionFragment.pageIndex) is SessionFragment) {
                        val now = System.currentTimeMillis()
                        // For a warning, biometrics must be true and connected must be true; a
                        // null value fails the check. The gap must also exceed timeoutMs, and for
                        // example, with timeoutMs 5000 and lastSampleTime 10_000, now 15_001 warns
                        // but 15_000 does not.
                        if (session.mobileInfo?.hasBiometrics == true && sessionFragment.tester.isConnected == true && now - sessionFragment.lastSampleTime > sessionFragment.timeoutMs && !sessionFragment.warningShowing) {
                            // Set before the dialog appears, so that later iterations skip this
                            // branch while it is open.
                            sessionFragment.warningShowing = true

                            sessionFragment.vibrate()

                            CoreUtils.showDismissDialog(
                                sessionFragment.requireActivity(),
                                sessionFragment.getString(R.string.alert_title_sensor_connection_lost),
                                sessionFragment.getString(R.string.alert_message_sensor_connection_lost),
                                sessionFragment.getString(R.string.btt_ok)
                            ) {
                                sessionFragment.warningShowing = false
                                // Resetting the sample time on dismissal gives a full timeoutMs
                                // before the next warning can appear.
                                sessionFragment.lastSampleTime = System.currentTimeMillis()
                            }
                        }
                    }
                }

            }
            // Suspends between checks and gives the loop a point to stop when cancelled, so a
            // warning can come up to about a second after the timeout.
            delay(1000)
        }
    }
}
