/*
 * Onboarding page that inflates the remove-plastic layout and, once its view is created, loads a
 * Lottie animation whose image files live in the assets images folder.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentRemovePlasticBinding

class RemovePlasticFragment : ViewBindingFragment<FragmentRemovePlasticBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRemovePlasticBinding
        get() = FragmentRemovePlasticBinding::inflate

    override fun onViewCreated(view: View) {
        binding.lottieAnimationRemovePlastic.apply {
            setImageAssetsFolder("images/")
            setAnimation("remove_plastic_jm2.json")
        }
    }

    /**
     * No-argument factory for this page.
     */
    companion object { fun newInstance() = RemovePlasticFragment() }
}
