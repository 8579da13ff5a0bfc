/*
 * Shows the terms screen. It inflates the layout, checks that each required view exists, and
 * stores the buttons, scroll view and texts in a TermsBinding. It then makes the body text
 * scrollable, attaches a scroll listener, gives the accept button a gray background and attaches
 * click listeners to accept, reject and the privacy text.
 */
package altefen.studies.jalvifen.ui.login

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.login.ButtonClickListener
import app.login.TermsAndAnswersClickListener
import app.login.TermsScrollListener
import app.login.ViewClickListener
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.TermsBinding

class TermsActivity : AppCompatActivity() {

    @JvmField var binding: TermsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        val view = layoutInflater.inflate(R.layout.activity_terms, null, false)
        // Holds the last ID checked, so the exception names the first missing view.
        var viewId = R.id.buttonAccept
        // Binds the layout's views, stopping at the first one that is missing
        val viewBinding = run bind@{
            val buttonAccept = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bind null
            viewId = R.id.buttonReject
            val buttonReject = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bind null
            viewId = R.id.scrollViewText
            val scrollViewText = ViewBindings.findChildViewById<ScrollView>(view, viewId) ?: return@bind null
            viewId = R.id.textViewBody
            val textViewBody = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind null
            viewId = R.id.textViewPrivacy
            val textViewPrivacy = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind null
            viewId = R.id.textViewTitle
            // The title only has to exist; it is not stored in the binding.
            if (ViewBindings.findChildViewById<TextView>(view, viewId) == null) return@bind null
            TermsBinding(view as ConstraintLayout, buttonAccept, buttonReject, scrollViewText, textViewBody, textViewPrivacy)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        binding = viewBinding
        setContentView(view)

        // Lets the TextView scroll its own text.
        binding!!.textViewBody.movementMethod = ScrollingMovementMethod.getInstance()
        // A ViewTreeObserver listener fires on scroll changes anywhere in the view tree, not only
        // in the body text.
        binding!!.textViewBody.viewTreeObserver.addOnScrollChangedListener(TermsScrollListener(this))

        binding!!.buttonAccept.setOnClickListener(ViewClickListener(this, 1))
        // This gray background is the accept button's look when the screen opens.
        binding!!.buttonAccept.setBackgroundResource(R.drawable.button_oval_fill_gray)
        binding!!.buttonReject.setOnClickListener(ButtonClickListener(this, 0))
        binding!!.textViewPrivacy.setOnClickListener(TermsAndAnswersClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
