/*
 * Redraws the fragment's sensor list; it is a no-op while adapter is null.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment

suspend fun refreshSensorListJob(fragment: SensorFragment) {
    fragment.adapter?.notifyDataSetChanged()
}
