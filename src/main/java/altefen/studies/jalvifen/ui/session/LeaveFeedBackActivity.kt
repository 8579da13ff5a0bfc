/*
 * Collects free-text feedback and keeps the confirm button disabled and gray while the text field
 * is empty. A TextWatcher switches the button's enabled state and drawable on every edit. The back
 * image button closes the screen without setting a result, so the caller gets the default
 * cancelled result.
 */
package altefen.studies.jalvifen.ui.session

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import common.BaseActivity

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.LeaveFeedBackBinding
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment

class LeaveFeedBackActivity : BaseActivity() {
    
    companion object {
        const val DEFAULT_STATE: Int = 0
    }
    /**
     * Lets the anonymous TextWatcher pass the activity as the Context for
     * ContextCompat.getDrawable, where this would mean the watcher.
     */
    private val self: LeaveFeedBackActivity = this
    var binding: LeaveFeedBackBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_feed_back)


        // The binding's root replaces the layout set just above, so all views are reached through
        // binding.
        binding = LeaveFeedBackBinding.inflate(layoutInflater)
        setContentView(binding!!.root)


        // Starts disabled because no text exists yet; the watcher below runs only on later edits.
        binding!!.buttonConfirmFeedBack.isEnabled = false

        binding!!.editTextFeedBack.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both branches set the enabled state and the fill drawable together, so the
                // button looks tappable exactly when it is.
                if (s!!.isNotEmpty()){
                    binding!!.buttonConfirmFeedBack.isEnabled = true
                    binding!!.buttonConfirmFeedBack.background = ContextCompat.getDrawable(self, R.drawable.button_oval_fill)
                }
                else {
                    binding!!.buttonConfirmFeedBack.isEnabled = false
                    binding!!.buttonConfirmFeedBack.background = ContextCompat.getDrawable(self, R.drawable.button_oval_fill_gray)
                }
            }

            override fun afterTextChanged(p0: Editable?) {
                
            }
        })
        binding!!.imageButtonBackToCongrats.setOnClickListener {
            this.finish()
        }

        // Confirm thanks the tester, then returns the feedback with RESULT_OK (FeedbackSubmitAction).
        binding!!.buttonConfirmFeedBack.setOnClickListener(app.listeners.ActionClickListener(this, 4))



    }
}
