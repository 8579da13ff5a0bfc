/*
 * Nordic DFU service subclass whose firmware-update notifications open NotificationActivity and
 * which always reports debug mode as on.
 */
package altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate

import android.app.Activity

import no.nordicsemi.android.dfu.DfuBaseService

class SensorDfuService() : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> {
        return NotificationActivity::class.java
    }

    override fun isDebug(): Boolean {
        return true
    }
}
