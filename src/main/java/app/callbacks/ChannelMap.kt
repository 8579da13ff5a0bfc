/*
 * Each constant pairs a measurement kind with the byte value held in code.
 */
package app.callbacks

/** Channel byte that opens each 8-byte packet of the GSR sensor's bulk characteristic. */
enum class ChannelMap(val code: Byte) {
    gsrValue(1),
    accelValue(2),
    heartRate(3),
}
