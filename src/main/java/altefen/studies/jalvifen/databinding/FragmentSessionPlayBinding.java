/*
 * Binds fragment_session_play: a close button, a heading, a body text and a ButtonHitStart view.
 * inflate inflates the layout, appends it to parent only when attachToParent is true, and then
 * calls bind. bind casts the root to LinearLayout and fetches the four children by id with
 * ViewBindings.findChildViewById.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import altefen.studies.jalvifen.views.ButtonHitStart;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_play, in the form the build tools generate. */
public final class FragmentSessionPlayBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton imageButtonClose;
    public final TextView textViewPcStart;
    public final TextView textViewBodyPcStart;
    /**
     * This field is typed as ButtonHitStart, so the view with this id must be that class or a
     * subclass, or the assignment fails with ClassCastException.
     */
    public final ButtonHitStart buttonHitToStart;

    private FragmentSessionPlayBinding(LinearLayout rootView, ImageButton imageButtonClose, TextView textViewPcStart, TextView textViewBodyPcStart, ButtonHitStart buttonHitToStart) {
        this.rootView = rootView;
        this.imageButtonClose = imageButtonClose;
        this.textViewPcStart = textViewPcStart;
        this.textViewBodyPcStart = textViewBodyPcStart;
        this.buttonHitToStart = buttonHitToStart;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_session_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionPlayBinding bind(View rootView) {
        // The two TextView lookups share a type, so their order must match the constructor's
        // textViewPcStart and then textViewBodyPcStart. None of the results is null-checked.
        return new FragmentSessionPlayBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.imageButtonClose),
                ViewBindings.findChildViewById(rootView, R.id.textViewPcStart),
                ViewBindings.findChildViewById(rootView, R.id.textViewBodyPcStart),
                ViewBindings.findChildViewById(rootView, R.id.buttonHitToStart));
    }
}
