/*
 * Binds fragment_session_live_dash_board: a close button, a body text, a button and a QR-code
 * text. inflate inflates the layout, appends the root to parent when attachToParent is true, and
 * passes it to bind. bind casts the root to LinearLayout and collects the four children with
 * ViewBindings.findChildViewById.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_live_dash_board, in the form the build tools generate. */
public final class FragmentSessionLiveDashBoardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton imageButtonClose;
    public final TextView textViewBodyTv;
    public final Button buttonTv;
    public final TextView textViewQrCode;

    private FragmentSessionLiveDashBoardBinding(LinearLayout rootView, ImageButton imageButtonClose, TextView textViewBodyTv, Button buttonTv, TextView textViewQrCode) {
        this.rootView = rootView;
        this.imageButtonClose = imageButtonClose;
        this.textViewBodyTv = textViewBodyTv;
        this.buttonTv = buttonTv;
        this.textViewQrCode = textViewQrCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionLiveDashBoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater returns the layout's own root. The explicit
        // addView below then appends it as the parent's last child.
        View root = inflater.inflate(R.layout.fragment_session_live_dash_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionLiveDashBoardBinding bind(View rootView) {
        // No null check follows the lookups, so any id absent from the layout leaves that field
        // null instead of failing here.
        return new FragmentSessionLiveDashBoardBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.imageButtonClose),
                ViewBindings.findChildViewById(rootView, R.id.textViewBodyTv),
                ViewBindings.findChildViewById(rootView, R.id.buttonTv),
                ViewBindings.findChildViewById(rootView, R.id.textViewQrCode));
    }
}
