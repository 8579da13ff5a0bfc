/*
 * Masking each byte with 0xFF stops sign extension: bytes 0x34, 0x12 give 0x1234, and 0x00, 0x80
 * give -32768.
 */
package app.capture

object ByteUtils {
    /** The first two bytes as a little-endian Short. */
    @JvmStatic
    fun toShort(bytes: ByteArray): Short =
        ((bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)).toShort()
}
