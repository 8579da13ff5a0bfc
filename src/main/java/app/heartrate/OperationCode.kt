/*
 * Names each 16-bit command word sent to or echoed by the device. none (0xFFFF) marks a word
 * matching no listed command.
 */
package app.heartrate

enum class OperationCode constructor(val code: Short) {
    startOperation(0xAC01.toShort()),
    stopOperation(0xAC02.toShort()),
    readAllData(0xAC09.toShort()),
    readFlashPage(0xAC0A.toShort()),
    eraseAllFlash(0xAC0B.toShort()),
    eraseUsedFlash(0xAC0C.toShort()),
    sync(0xAC0D.toShort()),
    getTimeStamp(0xAC0E.toShort()),
    getUsedSpace(0xAC0F.toShort()),
    getStatus(0xAC10.toShort()),
    none((0xFFFF).toShort()),
}
