/*
 * Lets a host register a callback for periodically reported integer values.
 */
package app.jalvifen.interaction

interface ValueCallbackHolder {
    fun setOnValueChanged(callback: (Int) -> Unit)
}
