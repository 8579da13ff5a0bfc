/*
 * Turns one click into one of four actions, chosen by the integer action code stored with the
 * target object when the listener is built. Code 0 records that the terms were accepted and closes
 * TermsActivity with an OK result. Code 1 moves the onboarding view pager back one page or sets it
 * to the fragment list's size. Code 2 runs CallbackFragment's close callback, and any other code
 * runs AllSetFragment's secondary callback; both do nothing when the callback is null. Each branch
 * casts the target to its own type, so a code paired with the wrong object throws
 * ClassCastException on the click.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ble.onboarding.HrSensorFragment;
import altefen.studies.jalvifen.databinding.OnboardingBinding;
import app.ml.store.FreeViewPrefs;
import app.questionnaire.CallbackFragment;
import session.views.AllSetFragment;

import altefen.studies.jalvifen.ui.login.TermsActivity;

public final /* synthetic */ class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch; any value other than 0, 1 or 2 falls through to the AllSetFragment
     * branch.
     */
    public final /* synthetic */ int action;
    /**
     * The object the chosen branch acts on; its runtime type must match the action code.
     */
    public final /* synthetic */ Object target;
    public /* synthetic */ ActionClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TermsActivity termsActivity = (TermsActivity) this.target;
                int i = TermsActivity.DEFAULT_STATE;
                // A listener built with a null target fails here with NullPointerException instead
                // of acting.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(termsActivity, "this$0");
                // The accepted flag is written before setResult and finish, so it is already
                // stored when the caller gets the result; -1 is Activity.RESULT_OK.
                FreeViewPrefs.setUserAcceptedTerms(termsActivity, true);
                termsActivity.setResult(-1, new Intent());
                termsActivity.finish();
                return;
            case 1:
                HrSensorFragment hrSensorFragment = (HrSensorFragment) this.target;
                int i2 = HrSensorFragment.START_PAGE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hrSensorFragment, "this$0");
                // Example: on the last page with current item 3, the pager goes back to item 2;
                // otherwise, with four fragments in the list, it is set to item 4.
                if (hrSensorFragment.getOnLastPage()) {
                    ViewPager viewPager = ((OnboardingBinding) hrSensorFragment.getBinding()).viewPagerCoospo;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    return;
                }
                ((OnboardingBinding) hrSensorFragment.getBinding()).viewPagerCoospo.setCurrentItem(hrSensorFragment.getListFragments().size());
                return;
            case 2:
                CallbackFragment callbackFragment = (CallbackFragment) this.target;
                int i3 = CallbackFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackFragment, "this$0");
                // A null callback makes the click do nothing.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = callbackFragment.onCloseClick;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                AllSetFragment allSetFragment = (AllSetFragment) this.target;
                int i4 = AllSetFragment.VERSION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(allSetFragment, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> callback2 = allSetFragment.getOnSecondaryAction();
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
        }
    }
}
