/*
 * Binds activity_on_boarding_user: the back and next buttons and a ViewPager. The companion
 * inflate inflates the layout with no parent, casts the root to ConstraintLayout, and passes the
 * three looked-up views to the constructor, whose non-null parameters require each id.
 */
package altefen.studies.jalvifen.databinding

import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import altefen.studies.jalvifen.R

/** Binding of activity_on_boarding_user, the first-run onboarding pager. */
class OnBoardingActivityBinding(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: Button,
    @JvmField val nextButton: Button,
    @JvmField val viewPager: ViewPager
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Inflates activity_on_boarding_user; a missing view fails the constructor's null check. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingActivityBinding {
            // With no parent the root is returned detached, and the cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_on_boarding_user, null, false) as ConstraintLayout
            return OnBoardingActivityBinding(
                root,
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.nextButton),
                root.findViewById(R.id.viewPager)
            )
        }
    }
}
