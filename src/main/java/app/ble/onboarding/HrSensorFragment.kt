/*
 * Runs a two-page pager walkthrough for placing and switching on a heart-rate sensor, and signals
 * the end through onCompleted. onViewCreated builds both pages, stores them in listFragments for
 * HrPagerAdapter, links the tabs and wires the buttons. A page-change listener keeps onLastPage in
 * step with the pager, and the Next and Skip buttons read it to advance, go back or finish.
 * setControlsVisible swaps the navigation for a status line and remembers the choice.
 */
package app.ble.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.OnboardingBinding

class HrSensorFragment(): ViewBindingFragment<OnboardingBinding>() {

    /**
     * Reads listFragments on each call, so page count and order follow that list; being inner lets
     * it reach the list.
     */
    inner class HrPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){
        override fun getCount(): Int {
            return listFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return listFragments[position]
        }
    }

    /**
     * Called by Next on the last page and by either page's onDone; while null, finishing does
     * nothing.
     */
    var onCompleted: (() -> Unit)? = null
    lateinit var coospoPagerAdapter: HrPagerAdapter
    val listFragments = arrayListOf<HrPageFragment>()

    /**
     * Set only by the page-change listener: true while the pager shows position START_PAGE + 1,
     * which is 1.
     */
    var onLastPage = false

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> OnboardingBinding get() {
        return OnboardingBinding::inflate
    }


    /**
     * Remembered so that onPageSelected and a recreated view do not bring Next back while the
     * controls are hidden.
     */
    private var controlsVisible = true
    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        if (visible) {
            binding.textViewNext.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.VISIBLE
            binding.textViewStatus.visibility = View.INVISIBLE
        } else {
            binding.textViewNext.visibility = View.INVISIBLE
            // Showing the controls again does not restore Skip; its visibility is left to
            // onPageSelected.
            binding.textViewSkip.visibility = View.INVISIBLE
            binding.tabLayout.visibility = View.INVISIBLE
            binding.textViewStatus.visibility = View.VISIBLE
        }
        listFragments.forEach { it.controls?.setVisible(visible) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Initialize pages
        val titlePlace = getString(R.string.place_hr_title)
        val bodyPlace = getString(R.string.place_hr_body)
        val placeFragment = HrPageFragment()
        val placeBundle = Bundle().apply {
            putString("title_coospo", titlePlace)
            putString("body_coospo", bodyPlace)
            putString("animation_coospo_arg", "place_hr_sensor")
        }
        placeFragment.arguments = placeBundle
        // Either page finishing through its own onDone ends the flow, the same way Next on the
        // last page does.
        placeFragment.onDone = { onCompleted?.invoke() }

        val titleActivate = getString(R.string.turn_hr_title)
        val bodyActivate = getString(R.string.turn_hr_body)
        val activateFragment = HrPageFragment()
        val activateBundle = Bundle().apply {
            putString("title_coospo", titleActivate)
            putString("body_coospo", bodyActivate)
            putString("animation_coospo_arg", "active_hr_sensor")
        }
        activateFragment.arguments = activateBundle
        activateFragment.onDone = { onCompleted?.invoke() }

        // Add order sets page positions: place is 0 and activate is 1. onPageSelected treats
        // position 1 as the last page. A recreated view keeps the pages added the first time,
        // which are the ones the child fragment manager still holds.
        if (listFragments.isEmpty()) {
            listFragments.add(placeFragment)
            listFragments.add(activateFragment)
        }

        //setting tabs
        coospoPagerAdapter = HrPagerAdapter(childFragmentManager)
        binding.viewPagerCoospo.adapter = coospoPagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPagerCoospo)

        for (i in 0 until binding.tabLayout.tabCount) {
            // Treats the tab layout's first child as the strip of tabs and gives each tab an
            // 8-pixel right margin; with two pages this runs for i = 0 and 1.
            val tab = (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val params = tab.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 8, 0)
            tab.requestLayout()
        }

        //Set buttons
        binding.textViewSkip.setOnClickListener {
            // Skip works as a back button, shown only on the last page; from position 1 it returns
            // to 0.
            if (onLastPage) {
                binding.viewPagerCoospo.currentItem = START_PAGE
            }
        }
        binding.textViewNext.setOnClickListener {
            if (onLastPage) {
                onCompleted?.invoke()
            } else {
                // With only two pages, Next away from the last page always moves to position 1.
                binding.viewPagerCoospo.currentItem = START_PAGE + 1
            }
        }

        binding.viewPagerCoospo.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                // Example: swiping to position 1 hides Next, shows Skip relabelled as previous and
                // sets onLastPage; back at 0, Next reappears only if the controls are visible.
                if (position == START_PAGE + 1) {
                    binding.textViewNext.visibility = View.INVISIBLE
                    binding.textViewSkip.visibility = View.VISIBLE
                    binding.textViewSkip.text = getString(R.string.prev_view_pager)
                    onLastPage = true
                } else {
                    if (controlsVisible) binding.textViewNext.visibility = View.VISIBLE
                    binding.textViewSkip.visibility = View.INVISIBLE
                    onLastPage = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        setControlsVisible(controlsVisible)
    }

    companion object {
        const val START_PAGE = 0
    }
}
