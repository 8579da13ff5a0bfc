/*
 * Holds the views of a reward screen behind a ConstraintLayout root. It has no inflate or bind of
 * its own, so whoever constructs it supplies each view, and getRoot returns the root it was given.
 */
package altefen.studies.jalvifen.databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout fragment_session_end_reward, built by SessionEndFragment's own inflater. */
public final class SessionEndRewardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonAllSet;
    public final ImageButton imageButtonCloseCongrats;
    public final TextView textViewDataTime;
    public final TextView textViewLeaveFeedBackBtt;
    public final TextView textViewTitleTotalPaused;

    /**
     * This public constructor has no null checks, so any argument passed as null stays null in its
     * field. The three TextView arguments are told apart only by position.
     */
    public SessionEndRewardBinding(ConstraintLayout rootView, Button buttonAllSet, ImageButton imageButtonCloseCongrats,
            TextView textViewDataTime, TextView textViewLeaveFeedBackBtt, TextView textViewTitleTotalPaused) {
        this.rootView = rootView;
        this.buttonAllSet = buttonAllSet;
        this.imageButtonCloseCongrats = imageButtonCloseCongrats;
        this.textViewDataTime = textViewDataTime;
        this.textViewLeaveFeedBackBtt = textViewLeaveFeedBackBtt;
        this.textViewTitleTotalPaused = textViewTitleTotalPaused;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
