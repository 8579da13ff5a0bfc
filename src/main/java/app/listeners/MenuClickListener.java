/*
 * Dispatches a click to one of six small navigation or input actions, picked by the integer type
 * given with the target at construction. Each case casts target to the class it needs, so the pair
 * must match: history opens the more screen, reset-password goes back, a dialog closes, the
 * onboarding pager moves forward, an input row is cleared, and the live dashboard runs its close
 * action.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import app.dataCollector.ViewBindingFragment;
import app.questionnaire.CallbackFragment;
import app.ble.onboarding.HrSensorFragment;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.ui.menu.HistoryFragment;
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment;

import session.views.LiveDashBoardFragment;

import altefen.studies.jalvifen.databinding.OnboardingBinding;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    /*
     * type 0 -> HistoryFragment: open the "more" screen
     * type 1 -> ResetPasswordFragment: navigate back
     * type 2 -> dismiss the dialog
     * type 3 -> HrSensorFragment: show the next onboarding page
     * type 4 -> CallbackFragment adapter row: clear the input
     * any other -> LiveDashBoardFragment: run the close action
     * */
    public final int type;
    public final Object target;
    public MenuClickListener(Object target,int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type){
            case 0:
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                int i = HistoryFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(historyFragment, "this$0");
                // Navigates by the action id with an empty Bundle and no NavOptions.
                NavHostFragment.findNavController(historyFragment).navigate(R.id.action_navigation_history_to_navigation_more, new Bundle(), null);
                break;
            case 1:
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                int i2 = ResetPasswordFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(resetPasswordFragment, "this$0");
                // popBackStack returns to the previous destination; when the back stack has
                // nothing to pop it returns false, which is ignored here.
                NavHostFragment.findNavController(resetPasswordFragment).popBackStack();
                break;
            case 2:
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                dialog.dismiss();
                break;
            case 3:
                // Typed as ViewBindingFragment, so getBinding's result has to be cast to
                // OnboardingBinding to reach the pager.
                ViewBindingFragment hrSensorFragment = (HrSensorFragment) this.target;
                int i3 = HrSensorFragment.START_PAGE;
                Intrinsics.checkNotNullParameter(hrSensorFragment, "this$0");
                ViewPager pager = ((OnboardingBinding) hrSensorFragment.getBinding()).viewPagerCoospo;
                // ViewPager clamps the index to the last page, so on the last of three pages 2 + 1
                // is set back to 2 and the click does nothing.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case 4:
                CallbackFragment.Adapter.ViewHolder holder = (CallbackFragment.Adapter.ViewHolder) this.target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Clears the field's Editable in place, keeping the same text object attached to
                // the view.
                holder.input.getText().clear();
                break;
            default:
                LiveDashBoardFragment liveDashBoardFragment = (LiveDashBoardFragment) this.target;
                int i4 = LiveDashBoardFragment.VERSION;
                Intrinsics.checkNotNullParameter(liveDashBoardFragment, "this$0");
                Function0<Unit> callback = liveDashBoardFragment.getOnCloseAction();
                // A null close action is skipped, so this click does nothing until one is set.
                if (callback != null) {
                    callback.invoke();
                    break;
                }
                break;
        }
    }
}
