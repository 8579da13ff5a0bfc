/*
 * Called with the scan state. Only the end of a scan does anything, and only while
 * fragment.hasSearched is still false: the empty layout then replaces the searching one, and the
 * retry button gets a fresh ButtonClickListener.
 */
package app.sensor.register

import android.view.View
import app.login.ButtonClickListener
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment

class ScanStateListener(private val fragment: RegisterSensorFragment) : (Boolean) -> Unit {
    override fun invoke(scanning: Boolean) {
        if (!scanning) {
            // The empty state is shown only if nothing was found yet; once hasSearched is set, the
            // list stays visible.
            if (!fragment.hasSearched) {
                fragment.binding.noSensorsLayout.visibility = View.VISIBLE
                fragment.binding.searchingLayout.visibility = View.GONE
                fragment.binding.retryButton.setOnClickListener(ButtonClickListener(fragment, 3))
            }
        }
    }
}
