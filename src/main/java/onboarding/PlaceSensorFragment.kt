/*
 * Onboarding page that inflates the place-sensor layout through its binding and, after view
 * creation, plays a Lottie animation from assets.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentPlaceSensorBinding

class PlaceSensorFragment : ViewBindingFragment<FragmentPlaceSensorBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlaceSensorBinding
        get() = FragmentPlaceSensorBinding::inflate

    override fun onViewCreated(view: View) {
        binding.lottieAnimationPlaceSensor.apply {
            // Images that the animation JSON refers to are resolved from assets under this folder.
            setImageAssetsFolder("images/")
            setAnimation("place_sensor_jm2.json")
        }
    }

    companion object { fun newInstance() = PlaceSensorFragment() }
}
