/*
 * Builds one page from three string arguments: a title, a body, and the name of a Lottie asset.
 * The host sets onDone, and until it does, tapping Done does nothing. controls wraps that button
 * so the host can show or hide it, and it exists only while the page's view does.
 */
package app.ble.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import altefen.studies.jalvifen.R

/** One page of the heart-rate strap onboarding: title, body and animation from its arguments. */
class HrPageFragment : Fragment() {

    var onDone: (() -> Unit)? = null
    var controls: Controls? = null

    /** The page's own controls (its Done button), shown or hidden with the pager's. */
    class Controls(private val view: View) {
        fun setVisible(visible: Boolean) {
            // INVISIBLE keeps the button's space in the layout, so hiding it does not shift the
            // rest of the page.
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hr_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.textViewTitle).text = arguments?.getString("title_coospo")
        view.findViewById<TextView>(R.id.textViewBody).text = arguments?.getString("body_coospo")
        // ".json" is appended, so an argument "strap" loads the asset "strap.json". Without the
        // argument, the view keeps whatever animation its layout gives it.
        arguments?.getString("animation_coospo_arg")?.let {
            view.findViewById<LottieAnimationView>(R.id.lottieAnimation).setAnimation("$it.json")
        }
        val done = view.findViewById<Button>(R.id.buttonDone)
        done.setOnClickListener { onDone?.invoke() }
        controls = Controls(done)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the host cannot reach a button whose view is gone. A null controls means the
        // page has no view.
        controls = null
    }
}
