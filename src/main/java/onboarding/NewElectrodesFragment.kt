/*
 * Onboarding page that only inflates the new-electrodes layout through its binding; it adds
 * nothing after view creation, and newInstance builds it without arguments.
 */
package onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.FragmentNewElectrodesBinding

class NewElectrodesFragment : ViewBindingFragment<FragmentNewElectrodesBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNewElectrodesBinding
        get() = FragmentNewElectrodesBinding::inflate
    companion object { fun newInstance() = NewElectrodesFragment() }
}
