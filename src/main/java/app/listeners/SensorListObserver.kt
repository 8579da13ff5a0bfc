/*
 * On any change, whatever the value, marks the first listed sensor as disconnected and redraws the
 * list; an empty list does nothing.
 */
package app.listeners

import androidx.lifecycle.Observer
import altefen.studies.jalvifen.ui.menu.SensorFragment

class SensorListObserver(private val fragment: SensorFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        fragment.sensors.firstOrNull()?.run {
            connected = false
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
