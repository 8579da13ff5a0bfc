/*
 * Base fragment that inflates its view binding through the subclass's bindingInflater, unattached
 * to the container, and clears it in onDestroyView so no stale view is held; binding is only
 * usable between those two calls.
 */
package app.dataCollector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<T : ViewBinding> : Fragment() {

    private var _binding: ViewBinding? = null

    protected abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {
        _binding = bindingInflater(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses override the one-argument hook below instead of this one.
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    val binding: T
        get() = _binding as T
}
