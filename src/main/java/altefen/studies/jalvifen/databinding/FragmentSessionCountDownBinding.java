/*
 * Binds fragment_session_count_down, exposing the time-to-start text and the circular ProgressBar.
 * inflate inflates the layout, appends it to parent if asked, and calls bind. bind casts the root
 * to LinearLayout and looks up both children with ViewBindings.findChildViewById.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_count_down, in the form the build tools generate. */
public final class FragmentSessionCountDownBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textViewTimeToStart;
    public final ProgressBar progressBarCircle;

    private FragmentSessionCountDownBinding(LinearLayout rootView, TextView textViewTimeToStart, ProgressBar progressBarCircle) {
        this.rootView = rootView;
        this.textViewTimeToStart = textViewTimeToStart;
        this.progressBarCircle = progressBarCircle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionCountDownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_session_count_down, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionCountDownBinding bind(View rootView) {
        // Neither lookup is null-checked, so a layout missing one of these ids produces a binding
        // with that field null. The cast requires the layout root to be a LinearLayout.
        return new FragmentSessionCountDownBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.textViewTimeToStart),
                ViewBindings.findChildViewById(rootView, R.id.progressBarCircle));
    }
}
