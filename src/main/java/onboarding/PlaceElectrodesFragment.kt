/*
 * Onboarding page that inflates the place-electrodes layout through its binding and loads a Lottie
 * animation into it once the view is created.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentPlaceElectrodesBinding

class PlaceElectrodesFragment : ViewBindingFragment<FragmentPlaceElectrodesBinding>() {
    /**
     * Exposes the generated inflate function as the factory that this fragment's binding is built
     * from.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlaceElectrodesBinding
        get() = FragmentPlaceElectrodesBinding::inflate

    override fun onViewCreated(view: View) {
        binding.lottieAnimationPlaceNewElectrodes.apply {
            setAnimation("place_electrodes_jm2.json")
        }
    }

    companion object { fun newInstance() = PlaceElectrodesFragment() }
}
