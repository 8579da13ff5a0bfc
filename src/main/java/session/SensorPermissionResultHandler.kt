package session

import app.heartrate.SensorManager as BleSensorManager
import app.util.FragmentHelper

/**
 * Handler for the answer to the missing sensor alert
 */
class SensorPermissionResultHandler(private val fragment: SessionDataCollectorFragment) : (Boolean) -> (Unit) {

    override fun invoke(result: Boolean) {

        // A false answer does nothing: the scan keeps running and no navigation happens.
        if (result) {
            // Initialize BleSensorManager singleton if needed
            val context = fragment.requireContext()
            // Double-checked creation: the lock is taken only when no instance exists, and the
            // inner check stops two threads both creating one.
            if (BleSensorManager.instance == null) {
                synchronized(BleSensorManager::class.java) {
                    if (BleSensorManager.instance == null) {
                        BleSensorManager.instance = BleSensorManager(context)
                    }
                }
            }
            // Stop any ongoing BLE scan
            BleSensorManager.instance?.safeStopBleScan(FragmentHelper.lifecycleScope(fragment))

            // The flag is set before navigating, so the rebuilt page sees it.
            fragment.vibrationDone = true
            fragment.navigateToPage(fragment.currentState, null, null)
        }
    }
}
