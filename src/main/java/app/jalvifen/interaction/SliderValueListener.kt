/*
 * Stores each selection in the fragment's sliderValue; dismissing leaves the value unchanged.
 */
package app.jalvifen.interaction

import widget.SelectionListener

class SliderValueListener(val fragment: SliderFragment) : SelectionListener {
    override fun onSelected(selected: Int) {
        fragment.sliderValue = selected
    }
    override fun onDismissed() {}
}
