/*
 * Hides the searching and empty layouts through the fragment's binding, so it must run on the main
 * thread while the fragment's view exists.
 */
package app.sensor.register

import android.view.View
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment

/** Posted when a scan adds a sensor: the list replaces the searching and empty states. */
class FoundSensorsRunnable(private val fragment: RegisterSensorFragment, kind: Int) : Runnable {
    override fun run() {
        fragment.binding.searchingLayout.visibility = View.GONE
        fragment.binding.noSensorsLayout.visibility = View.GONE
    }
}
