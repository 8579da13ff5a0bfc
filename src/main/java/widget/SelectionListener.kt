/*
 * Callback pair: onSelected passes the chosen index; onDismissed carries no data.
 */
package widget

interface SelectionListener {
    fun onSelected(index: Int)
    fun onDismissed()
}
