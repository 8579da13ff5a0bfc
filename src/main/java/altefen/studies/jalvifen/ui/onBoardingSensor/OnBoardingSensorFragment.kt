/*
 * Hosts a six-page ViewPager of setup fragments with a linked tab strip, a close button, a skip
 * link, a next link and a final session button. onViewCreated reads the sessionId argument and
 * shows the skip link only for an already initialised sensor. It also wires each control and
 * passes page changes to OnBoardingPageChangeListener, which is given this fragment. The skip link
 * opens LeaveFeedBackActivity for a result while feedbackShown is false; once it is true, the link
 * pops the back stack instead.
 */
package altefen.studies.jalvifen.ui.onBoardingSensor

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.dataCollector.ViewBindingFragment

import altefen.studies.jalvifen.databinding.FragmentOnBoardingSensorBinding
import altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity

import onboarding.HoldSensorFragment
import onboarding.NewElectrodesFragment
import onboarding.OnBoardingPageChangeListener
import onboarding.PlaceElectrodesFragment
import onboarding.PlaceSensorFragment
import onboarding.RemovePlasticFragment
import onboarding.TurnOnSensorFragment

import app.ml.store.isSensorInit

/**
 * Walks the user through the six sensor setup pages. Next moves one page on; the last page's
 * button opens the session screen.
 */
class OnBoardingSensorFragment: ViewBindingFragment<FragmentOnBoardingSensorBinding>(){

    /**
     * Filled from the "sessionId" argument in onViewCreated; stays empty when that key is absent,
     * though requireArguments throws if no argument bundle was set at all.
     */
    var sessionId: String = ""
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
    /**
     * Chooses what the skip link does: false launches the feedback screen, true just leaves this
     * screen.
     */
    var feedbackShown = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnBoardingSensorBinding
        get() = FragmentOnBoardingSensorBinding::inflate

    override fun onViewCreated(view: View) {
        binding.imageButtonClose.setOnClickListener {navController().popBackStack()}
        sessionId = requireArguments().getString("sessionId","")

        // The skip link is offered only when the sensor is already initialised; otherwise it is
        // set to GONE, so it takes no layout space.
        if (requireContext().isSensorInit()){
            binding.textViewSkip.visibility = View.VISIBLE
        }
        else{
            binding.textViewSkip.visibility = View.GONE
        }

        // Hidden at start; the last page shows it, and it opens the session screen.
        binding.buttonLetsGoSession.visibility = View.GONE

        // childFragmentManager is used because the pages are nested inside this fragment.
        val adapter = SensorPagerAdapter(childFragmentManager)
        binding.pagerViewOnBoardingSensor.adapter = adapter

        // setupWithViewPager builds one tab per adapter page, so the tab count follows getCount.
        binding.tabsLayout.setupWithViewPager(binding.pagerViewOnBoardingSensor)

        //for margin between tabs
        val tabStrip: ViewGroup = binding.tabsLayout.getChildAt(0) as ViewGroup
        // Child 0 of the TabLayout is its strip of tab views; every tab but the last gets a 5 px
        // right margin, so with six tabs, indices 0 to 4 change.
        for (i in 0 until tabStrip.childCount - 1){
            val tab: View = tabStrip.getChildAt(i)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = 5
        }

        binding.buttonLetsGoSession.setOnClickListener {
            app.login.ClickDispatcher(this, 3).onClick(it)
        }
        
        binding.textViewSkip.setOnClickListener {
            if (!feedbackShown) {
                val intent = Intent(requireContext(), LeaveFeedBackActivity::class.java)
                // Request code 1 identifies this launch when the feedback result returns to the
                // fragment.
                startActivityForResult(intent, 1)
            } 
            else {
                navController().popBackStack()
            }
        }

        binding.pagerViewOnBoardingSensor.addOnPageChangeListener(OnBoardingPageChangeListener(this))

        binding.textViewNext.setOnClickListener {
            val item = binding.pagerViewOnBoardingSensor.currentItem
            // Moves one page forward from pages 0 to 4; on page 5, the last, no branch matches, so
            // the tap does nothing.
            when(item){
                0 -> binding.pagerViewOnBoardingSensor.currentItem = 1
                1 -> binding.pagerViewOnBoardingSensor.currentItem = 2
                2 -> binding.pagerViewOnBoardingSensor.currentItem = 3
                3 -> binding.pagerViewOnBoardingSensor.currentItem = 4
                4 -> binding.pagerViewOnBoardingSensor.currentItem = 5
            }
        }
    }

    class SensorPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

        /**
         * Any position outside 0 to 5 falls back to the first page; with getCount at 6, the pager
         * does not ask for those positions.
         */
        override fun getItem(position: Int): Fragment {
            return when(position) {
                0 -> NewElectrodesFragment.newInstance()
                1 -> PlaceElectrodesFragment.newInstance()
                2 -> RemovePlasticFragment.newInstance()
                3 -> PlaceSensorFragment.newInstance()
                4 -> HoldSensorFragment.newInstance()
                5 -> TurnOnSensorFragment.newInstance()
                else -> NewElectrodesFragment.newInstance()
            }
        }

        override fun getCount(): Int {
           return 6
        }
    }
}
