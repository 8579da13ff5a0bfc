package app.protocol

/** Commands written to the GSR sensor's control characteristic (op codes little-endian). */
object DeviceCommands {
    /** startOperation (0xAC01): starts streaming; the sensor manager appends the time. */
    @JvmField
    val READY_COMMAND = byteArrayOf(0x01, 0xAC.toByte())
}
