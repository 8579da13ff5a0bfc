/*
 * Opens a yes/no dialog saying no sensor was found. The answer goes to
 * SensorPermissionResultHandler, which acts only on a positive answer.
 */
package session

import app.core.CoreUtils
import altefen.studies.jalvifen.R

/**
 * Action that shows an alert when no BLE sensor is found
 */
class ShowNoSensorAlertAction(private val fragment: SessionDataCollectorFragment) : () -> Unit {

    override fun invoke() {

        CoreUtils.showConfirmDialog(
            fragment.requireActivity(),
            fragment.getString(R.string.alert_title_dont_have_sensor),
            fragment.getString(R.string.alert_body_dont_have_sensor),
            fragment.getString(R.string.positive_button),
            fragment.getString(R.string.negative_button),
            SensorPermissionResultHandler(fragment)
        )
    }
}
