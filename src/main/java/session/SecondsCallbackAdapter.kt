package session

/**
 * Adapter that forwards a Long value to the wrapped callback.
 */
class SecondsCallbackAdapter(private val callback: (Long) -> (Unit)) : (Long) -> (Unit) {

    override fun invoke(p1: Long) {

        // The value passes through unchanged, with no conversion or filtering.
        callback(p1)
    }
}
