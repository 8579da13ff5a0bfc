package app.heartrate

/**
 * Holder for a mutable byte array.
 */

class ByteArrayHolder(var bytes: ByteArray)
