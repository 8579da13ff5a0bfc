/*
 * Holds the views of fragment_session_all_set: a close button, a title, the watch image, two info
 * texts, a start button and a QR-code button. inflate inflates the layout, appends it to parent
 * when asked and delegates to bind. bind casts the root to LinearLayout and fetches each child
 * through ViewBindings.findChildViewById before calling the private constructor.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_all_set, in the form the build tools generate. */
public final class FragmentSessionAllSetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton imageButtonClose;
    public final TextView textViewTitle;
    public final ImageView imageViewWatch;
    public final TextView textViewMakeSure;
    public final TextView textViewInfoBody;
    public final Button buttonAllSetStart;
    public final Button buttonQrCode;

    private FragmentSessionAllSetBinding(LinearLayout rootView, ImageButton imageButtonClose, TextView textViewTitle, ImageView imageViewWatch, TextView textViewMakeSure, TextView textViewInfoBody, Button buttonAllSetStart, Button buttonQrCode) {
        this.rootView = rootView;
        this.imageButtonClose = imageButtonClose;
        this.textViewTitle = textViewTitle;
        this.imageViewWatch = imageViewWatch;
        this.textViewMakeSure = textViewMakeSure;
        this.textViewInfoBody = textViewInfoBody;
        this.buttonAllSetStart = buttonAllSetStart;
        this.buttonQrCode = buttonQrCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionAllSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the layout's own root rather than parent,
        // while parent is still used to build its layout params.
        View root = inflater.inflate(R.layout.fragment_session_all_set, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent, because a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionAllSetBinding bind(View rootView) {
        // findChildViewById searches the root's descendants, not the root itself, and its result
        // is not null-checked here, so a missing id leaves that field null. A root that is not a
        // LinearLayout fails the cast with ClassCastException.
        return new FragmentSessionAllSetBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.imageButtonClose),
                ViewBindings.findChildViewById(rootView, R.id.textViewTitle),
                ViewBindings.findChildViewById(rootView, R.id.imageViewWatch),
                ViewBindings.findChildViewById(rootView, R.id.textViewMakeSure),
                ViewBindings.findChildViewById(rootView, R.id.textViewInfoBody),
                ViewBindings.findChildViewById(rootView, R.id.buttonAllSetStart),
                ViewBindings.findChildViewById(rootView, R.id.buttonQrCode));
    }
}
