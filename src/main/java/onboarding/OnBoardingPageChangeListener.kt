/*
 * Sets the host onboarding fragment's buttons each time the pager selects a page. Pages after
 * index 4 show only the done button. The first page shows skip only if the sensor was already set
 * up. Every later page relabels skip as previous and sets the host's feedbackShown flag.
 */
package onboarding

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ml.store.FreeViewPrefs
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment

class OnBoardingPageChangeListener(private val fragment: OnBoardingSensorFragment): ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
        override fun onPageSelected(position: Int) {
            // Positions 5 and up show only done; for example, position 5 hides next, skip and
            // prev.
            if(position > 4) {
                fragment.binding.textViewNext.visibility = View.GONE
                fragment.binding.textViewSkip.visibility = View.GONE
                fragment.binding.prev.visibility = View.GONE
                fragment.binding.done.visibility = View.VISIBLE
            }else{
                fragment.binding.textViewNext.visibility = View.VISIBLE
                fragment.binding.textViewSkip.visibility = View.VISIBLE
                fragment.binding.prev.visibility = View.VISIBLE
                fragment.binding.done.visibility = View.GONE
            }
            // This runs after the block above, so on page 0 only it overrides the visibility that
            // block gave skip.
            if(position < 1){
                // if isSensorInit = true, show skip button otherwise hide it
                if(FreeViewPrefs.isSensorInit(fragment.requireContext())){
                    fragment.binding.textViewSkip.visibility = View.VISIBLE
                }else{
                    fragment.binding.textViewSkip.visibility = View.GONE
                }
            }

            // the skip button doubles as the "previous" button after the first page
            if(position > 0){
                // Example: at position 3, skip reads as previous and feedbackShown becomes true,
                // while position 0 resets both.
                fragment.binding.textViewSkip.text = fragment.getString(R.string.prev_view_pager)
                fragment.feedbackShown = true
            }else{
                fragment.binding.textViewSkip.text = fragment.getString(R.string.skip_view_pager)
                fragment.feedbackShown = false
            }
        }
        override fun onPageScrollStateChanged(state: Int) {}
}
