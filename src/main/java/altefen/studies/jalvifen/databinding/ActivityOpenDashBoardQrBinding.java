/*
 * Inflates or binds the dashboard QR layout and keeps its root and close button as typed fields.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout activity_open_dash_board_qr, in the form the build tools generate. */
public final class ActivityOpenDashBoardQrBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageButton imageButtonClose;

    private ActivityOpenDashBoardQrBinding(FrameLayout rootView, ImageButton imageButtonClose) {
        this.rootView = rootView;
        this.imageButtonClose = imageButtonClose;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityOpenDashBoardQrBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container, so the root's
        // layout_* attributes are dropped.
        return bind(inflater.inflate(R.layout.activity_open_dash_board_qr, null, false));
    }

    public static ActivityOpenDashBoardQrBinding bind(View rootView) {
        // The cast throws ClassCastException unless the layout root is a FrameLayout.
        // findChildViewById searches below the root and returns null if no view has the id; that
        // null then sits in imageButtonClose.
        return new ActivityOpenDashBoardQrBinding((FrameLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.imageButtonClose));
    }
}
