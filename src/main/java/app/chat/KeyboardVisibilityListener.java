/*
 * Watches layout passes of the chat screen and, when the on-screen keyboard takes enough of the
 * window, posts a scroll of the chat content to the bottom; otherwise it only logs that the
 * keyboard is hidden.
 */
package app.chat;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import common.ScrollToBottomRunnable;

import altefen.studies.jalvifen.databinding.FragmentChatBinding;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChatFragment fragment;

    public KeyboardVisibilityListener(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override  // android.view.ViewTreeObserver$OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ChatFragment fragment = this.fragment;
        Rect rect = new Rect();
        FragmentChatBinding binding = fragment.binding;
        binding.chatContainer.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 2000 px and a visible frame bottom of 1500 px leave 500 px
        // covered, above the 300 px threshold, so the scroll is posted.
        int height = binding.chatContainer.getRootView().getHeight();
        // The keyboard counts as shown when it covers more than 15% of the root view.
        if (height - rect.bottom > height * 0.15) {
            View chatContent = binding.chatContent;
            chatContent.post(new ScrollToBottomRunnable(chatContent, fragment, 3));
        } else {
            Log.d("ChatFragment", "Keyboard hide");
        }
    }
}
