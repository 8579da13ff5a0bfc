/*
 * Forwards one heart-rate reading, keyed by device name, to rawDataCallback if set.
 */
package app.heartrate

internal fun jamesHeartRateJob(
    manager: SensorManager,
    b: BleDevice,
    rssi: Int,
    rates: Array<Int>,
    value: Long
) {
    manager.rawDataCallback?.invoke(b.name, rssi, rates, value)
}
