/*
 * Each run builds a fresh NavigateBackAction around the held fragment and invokes it at once, so
 * running it twice invokes the action twice.
 */
package app.capture

import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import app.sensor.register.NavigateBackAction

/** Posted to the UI thread once a sensor is registered: back to the sensor list, asking it to refresh. */
class UiRunnable(private val fragment: RegisterSensorFragment, kind: Int) : Runnable {
    override fun run() {
        NavigateBackAction(fragment).invoke()
    }
}
