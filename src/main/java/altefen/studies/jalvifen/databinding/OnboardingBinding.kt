/*
 * Binds the onboarding layout: viewPagerCoospo, its TabLayout and three text views. The companion
 * inflate inflates the LinearLayout root and appends it to parent only on request. It then looks
 * up the five children and passes them to the constructor, whose non-null parameters make each id
 * required.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import altefen.studies.jalvifen.R

/** Binding of onboarding (the heart-rate strap pages). */
class OnboardingBinding(
    private val rootView: LinearLayout,
    @JvmField val viewPagerCoospo: ViewPager,
    @JvmField val tabLayout: TabLayout,
    @JvmField val textViewNext: TextView,
    @JvmField val textViewSkip: TextView,
    @JvmField val textViewStatus: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingBinding {
            val root = inflater.inflate(R.layout.onboarding, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // The three TextView lookups are positional, so their order must follow textViewNext,
            // textViewSkip and then textViewStatus.
            return OnboardingBinding(
                root,
                root.findViewById(R.id.viewPagerCoospo),
                root.findViewById(R.id.tabLayout),
                root.findViewById(R.id.textViewNext),
                root.findViewById(R.id.textViewSkip),
                root.findViewById(R.id.textViewStatus)
            )
        }
    }
}
