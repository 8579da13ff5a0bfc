/*
 * Watches the terms text as it scrolls and, once the reader is near the end, wires up and restyles
 * TermsActivity's accept button. The gap measured is the bottom of the last text line minus the
 * bottom of the visible scroll area.
 */
package app.login;

import android.text.Layout;
import android.view.ViewTreeObserver;

import altefen.studies.jalvifen.databinding.TermsBinding;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.ui.login.TermsActivity;

public final class TermsScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * The activity whose binding supplies the text view, scroll view and accept button read on
     * each scroll event.
     */
    public final TermsActivity activity;

    public TermsScrollListener(TermsActivity termsActivity) {
        this.activity = termsActivity;
    }

    @Override
    public final void onScrollChanged() {
        TermsActivity termsActivity = this.activity;
        int i = TermsActivity.DEFAULT_STATE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(termsActivity, "this$0");
        TermsBinding binding = termsActivity.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        Layout layout = binding.textViewBody.getLayout();
        TermsBinding binding2 = termsActivity.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
        // Pixel bottom of the last line, found at index lineCount - 1.
        int lineBottom = layout.getLineBottom(binding2.textViewBody.getLineCount() - 1);
        TermsBinding binding3 = termsActivity.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding3);
        // Example: last line bottom 2000, scroll 1560 and height 400 give 2000 - 1960 = 40, under
        // 50, so the button is enabled; at scroll 1500 the gap is 100 and nothing changes.
        int height = binding3.scrollViewText.getHeight();
        TermsBinding binding4 = termsActivity.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding4);
        // Enable the accept button once the terms are scrolled close to the end.
        if (lineBottom - (binding4.scrollViewText.getScrollY() + height) < 50) {
            TermsBinding binding5 = termsActivity.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding5);
            // This runs on every scroll event that meets the threshold and sets a new
            // ActionClickListener with code 0 each time; nothing here undoes it when the user
            // scrolls back up.
            binding5.buttonAccept.setOnClickListener(new ActionClickListener(termsActivity, 0));
            TermsBinding binding6 = termsActivity.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding6);
            binding6.buttonAccept.setBackgroundResource(R.drawable.button_oval_fill);
        }
    }
}
