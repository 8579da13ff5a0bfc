/*
 * Names the 16-bit status word in control notification bytes 2–3. Unmatched words map to none.
 */
package app.heartrate

 enum class StatusCode constructor(val code: Short) {
    Idle(0xFF00.toShort()),
    BusyAcquiring(0XFF01.toShort()),
    BusyUploading(0XFF04.toShort()),
    BusyErasing(0xFF05.toShort()),
    CommandAccepted(0x00.toShort()),
    ErrorMemoryFull(0XEEEE.toShort()),
    ExecutionFail(0xFFFF.toShort()),
    none(0XFF0F.toShort()),

}
