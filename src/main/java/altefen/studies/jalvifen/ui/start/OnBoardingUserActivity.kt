/*
 * Shows the three onboarding layouts in a ViewPager and keeps both buttons in step with the page
 * shown. showPage runs once for page 0 and then on every page change, setting hasPrevious, the
 * back button's label and the next button's listener. The back button's listener is set only once,
 * so anything it decides from the page has to come from the public hasPrevious and viewPager,
 * which the listener objects given this activity can reach.
 */
package altefen.studies.jalvifen.ui.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.OnBoardingActivityBinding
import app.login.ClickDispatcher
import app.login.ClickHandler
import app.login.ScreenClickListener

/**
 * First-run onboarding: three pages; next steps forward and, on the last page, ends on the login
 * selector; back steps back, or skips to the end from the first page.
 */
class OnBoardingUserActivity : AppCompatActivity() {
    lateinit var viewPager: ViewPager
    @JvmField var hasPrevious = false
    @JvmField var binding: OnBoardingActivityBinding? = null

    private val pages = intArrayOf(
        R.layout.user_on_boarding_page_welcome,
        R.layout.user_on_boarding_page_sensor,
        R.layout.user_on_boarding_page_sessions
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnBoardingActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        viewPager = binding!!.viewPager
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // Each page's key object is its own view, as instantiateItem returns, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, item: Any) = view === item
            // The view is inflated unattached and then added by hand, because the adapter must
            // both attach the page and return it as the key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                LayoutInflater.from(container.context).inflate(pages[position], container, false)
                    .also { container.addView(it) }
            // The pager keeps only pages near the current one, so a removed page is inflated again
            // when the user returns to it.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
                container.removeView(item as View)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        binding!!.backButton.setOnClickListener(ClickDispatcher(this, 5))
        // ViewPager does not call onPageSelected for the page it starts on, so the first page's
        // button state is applied by hand.
        showPage(0)
    }

    private fun showPage(position: Int) {
        hasPrevious = position > 0
        binding!!.backButton.setText(if (hasPrevious) R.string.label_user_on_boarding_back else R.string.label_user_on_boarding_skip)
        // The listener is replaced on every page. With three pages, index 2 gets
        // ScreenClickListener with code 5, and indices 0 and 1 get ClickHandler with code 6.
        binding!!.nextButton.setOnClickListener(
            if (position == pages.size - 1) ScreenClickListener(this, 5) else ClickHandler(this, 6)
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
