/*
 * Onboarding page that inflates the hold-sensor layout through its generated binding and, after
 * the view is created, loads a Lottie animation from assets into it.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentHoldSensorBinding

class HoldSensorFragment : ViewBindingFragment<FragmentHoldSensorBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHoldSensorBinding
        get() = FragmentHoldSensorBinding::inflate

    override fun onViewCreated(view: View) {
        binding.lottieAnimationHoldSensor.apply {
            // Image files that the animation JSON refers to are read from this assets folder.
            setImageAssetsFolder("images/")
            setAnimation("place_band_jm2.json")
        }
    }

    companion object { fun newInstance() = HoldSensorFragment() }
}
