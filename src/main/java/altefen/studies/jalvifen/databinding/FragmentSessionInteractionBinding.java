/*
 * Binds fragment_session_interaction, rooted in a FrameLayout, which holds a CustomTimeProgress, a
 * session time text, a Chronometer, a chat block with its text and new-message count, an inner
 * FrameLayout and a start button. inflate inflates the layout, appends it to parent when asked and
 * calls bind. bind looks up all eight children with ViewBindings.findChildViewById and passes them
 * to the private constructor in declaration order.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import altefen.studies.jalvifen.views.CustomTimeProgress;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_interaction, in the form the build tools generate. */
public final class FragmentSessionInteractionBinding implements ViewBinding {
    /**
     * The root is typed FrameLayout, so getRoot lets callers use FrameLayout methods without a
     * cast.
     */
    private final FrameLayout rootView;
    public final CustomTimeProgress customProgressTime;
    public final TextView textViewTimeSession;
    public final Chronometer chronometerTimeInSession;
    public final LinearLayout chatLayout;
    public final TextView textViewChat;
    public final TextView textViewNewMessages;
    /**
     * mainSessionFrame is found among the root's descendants, so it is never rootView itself, even
     * though both are FrameLayouts.
     */
    public final FrameLayout mainSessionFrame;
    public final ImageButton imageButtonStart;

    private FragmentSessionInteractionBinding(FrameLayout rootView, CustomTimeProgress customProgressTime, TextView textViewTimeSession, Chronometer chronometerTimeInSession, LinearLayout chatLayout, TextView textViewChat, TextView textViewNewMessages, FrameLayout mainSessionFrame, ImageButton imageButtonStart) {
        this.rootView = rootView;
        this.customProgressTime = customProgressTime;
        this.textViewTimeSession = textViewTimeSession;
        this.chronometerTimeInSession = chronometerTimeInSession;
        this.chatLayout = chatLayout;
        this.textViewChat = textViewChat;
        this.textViewNewMessages = textViewNewMessages;
        this.mainSessionFrame = mainSessionFrame;
        this.imageButtonStart = imageButtonStart;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionInteractionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_session_interaction, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException,
            // since parent is dereferenced without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionInteractionBinding bind(View rootView) {
        // Arguments are matched by position and three of them are TextViews. Reordering the
        // textViewTimeSession, textViewChat and textViewNewMessages lookups would compile and
        // silently bind the wrong views.
        return new FragmentSessionInteractionBinding((FrameLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.customProgressTime),
                ViewBindings.findChildViewById(rootView, R.id.textViewTimeSession),
                ViewBindings.findChildViewById(rootView, R.id.chronometerTimeInSession),
                ViewBindings.findChildViewById(rootView, R.id.chatLayout),
                ViewBindings.findChildViewById(rootView, R.id.textViewChat),
                ViewBindings.findChildViewById(rootView, R.id.textViewNewMessages),
                ViewBindings.findChildViewById(rootView, R.id.mainSessionFrame),
                ViewBindings.findChildViewById(rootView, R.id.imageButtonStart));
    }
}
