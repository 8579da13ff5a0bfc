/*
 * Implements the page-change callbacks of ViewPager with empty bodies, so attaching it reacts to
 * no scroll, selection or state change.
 */
package app.listeners

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
