/*
 * Holds one optional two-string callback, null until something assigns it.
 */
package app.heartrate

internal class ConnectionCallbacks {
    var callback: ((String, String) -> Unit)? = null

}
