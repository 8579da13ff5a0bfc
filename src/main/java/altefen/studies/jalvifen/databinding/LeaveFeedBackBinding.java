/*
 * Binds activity_leave_feed_back: the feedback EditText, the confirm button and the back button.
 * inflate takes only a LayoutInflater and always inflates with no parent. The private constructor
 * then fills each field with findViewById.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout activity_leave_feed_back. */
public final class LeaveFeedBackBinding implements ViewBinding {
    private final View rootView;
    public final EditText editTextFeedBack;
    public final Button buttonConfirmFeedBack;
    public final ImageButton imageButtonBackToCongrats;

    private LeaveFeedBackBinding(View root) {
        rootView = root;
        editTextFeedBack = root.findViewById(R.id.editTextFeedBack);
        buttonConfirmFeedBack = root.findViewById(R.id.buttonConfirmFeedBack);
        imageButtonBackToCongrats = root.findViewById(R.id.imageButtonBackToCongrats);
    }

    public static LeaveFeedBackBinding inflate(LayoutInflater inflater) {
        // With a null parent, the view is returned detached and its root layout_ attributes are
        // not turned into LayoutParams.
        return new LeaveFeedBackBinding(inflater.inflate(R.layout.activity_leave_feed_back, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
