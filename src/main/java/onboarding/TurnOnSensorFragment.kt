/*
 * Onboarding page that inflates the turn-on-sensor layout through its binding and loads a Lottie
 * animation into it after the view is created.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentTurnOnSensorBinding

class TurnOnSensorFragment : ViewBindingFragment<FragmentTurnOnSensorBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTurnOnSensorBinding
        get() = FragmentTurnOnSensorBinding::inflate

    override fun onViewCreated(view: View) {
        binding.lottieAnimationTurnOnSensor.apply {
            // Image files that the animation JSON refers to are read from this assets folder.
            setImageAssetsFolder("images/")
            setAnimation("turnon.json")
        }
    }

    companion object { fun newInstance() = TurnOnSensorFragment() }
}
