/*
 * Swaps the background of the chat's reason input between a selected and an unselected drawable as
 * the field gains and loses focus.
 */
package app.chat;

import android.content.res.Resources;
import android.view.View;

import altefen.studies.jalvifen.R;

import altefen.studies.jalvifen.databinding.FragmentChatBinding;

public final class ReasonFocusListener implements View.OnFocusChangeListener {
    public final ChatFragment fragment;

    public ReasonFocusListener(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The binding is read from the fragment on every focus change rather than kept here, so it
        // must still be set whenever focus moves.
        ChatFragment fragment = this.fragment;
        // Highlights the reason input while it has focus.
        if (!hasFocus) {
            FragmentChatBinding binding = fragment.binding;
            View reasonInput = binding.reasonInput;
            Resources resources = fragment.getResources();
            // getDrawable is given a null theme in both branches, so the drawables resolve without
            // theme attributes.
            reasonInput.setBackground(resources.getDrawable(R.drawable.edit_text_background_reason, null));
        } else {
            FragmentChatBinding binding = fragment.binding;
            View reasonInput = binding.reasonInput;
            Resources resources = fragment.getResources();
            reasonInput.setBackground(resources.getDrawable(R.drawable.edit_text_background_reason_selected, null));
        }
    }
}
