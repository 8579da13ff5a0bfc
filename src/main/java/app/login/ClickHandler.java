/*
 * Runs one of seven click behaviours chosen by the kind code fixed at construction, each applied
 * to the target cast to the matching screen type. The kinds open the forgot-password screen, show
 * the logout dialog, go back or forward in the onboarding sensor pages, pause a session countdown
 * and chronometer, close the QR screen and close a scale question. Any other code advances the
 * onboarding pager.
 */
package app.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import session.SessionFragment;
import app.questionnaire.ScaleOptionsFragment;
import altefen.studies.jalvifen.databinding.FragmentOnBoardingSensorBinding;
import altefen.studies.jalvifen.databinding.FragmentSessionInteractionBinding;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment;
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity;
import altefen.studies.jalvifen.ui.start.OnBoardingUserActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Codes above 5 and negative codes all land in the default branch, which advances the
        // onboarding pager.
        switch (kind) {
            case 0:
                CredLoginActivity credLoginActivity = (CredLoginActivity) target;
                int i = CredLoginActivity.DEFAULT_KEY;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(credLoginActivity, "this$0");
                credLoginActivity.startActivity(new Intent(credLoginActivity, ForgotPasswordActivity.class));
                break;
            case 1:
                MoreFragment moreFragment = (MoreFragment) target;
                int i2 = MoreFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                moreFragment.showLogoutDialog();
                break;
            case 2:
                OnBoardingSensorFragment sensorFragment = (OnBoardingSensorFragment) target;
                int i3 = OnBoardingSensorFragment.DEFAULT_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sensorFragment, "this$0");
                // Until feedback has been shown, this button triggers the listener of
                // textViewNext. After that it steps the sensor pager back one page, and ViewPager
                // clamps the index at page 0.
                if (!sensorFragment.getFeedbackShown()) {
                    ((FragmentOnBoardingSensorBinding) sensorFragment.getBinding()).textViewNext.performClick();
                    break;
                } else {
                    ViewPager viewPager = ((FragmentOnBoardingSensorBinding) sensorFragment.getBinding()).pagerViewOnBoardingSensor;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
                }
            case 3:
                SessionFragment sessionFragment = (SessionFragment) target;
                int i4 = SessionFragment.DEFAULT_COUNT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionFragment, "this$0");
                SessionFragment.TimerHolder timerHolder = sessionFragment.getTimerHolder();
                // Both the holder and its timer must exist; if either is missing, the click throws
                // before anything is stopped.
                if (timerHolder == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                }
                CountDownTimer countDownTimer = timerHolder.getTimer();
                if (countDownTimer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("timerGlobal");
                    throw null;
                }
                // The countdown is cancelled before the chronometer is read and stopped, so the
                // pause is recorded only after the countdown has ended.
                countDownTimer.cancel();
                // Chronometer shows elapsedRealtime minus base, so this stores the negative
                // elapsed time. With base 1000 and now 61000, the stored value is -60000 for one
                // minute in session.
                sessionFragment.sessionStartTime = ((FragmentSessionInteractionBinding) sessionFragment.getBinding()).chronometerTimeInSession.getBase() - SystemClock.elapsedRealtime();
                ((FragmentSessionInteractionBinding) sessionFragment.getBinding()).chronometerTimeInSession.stop();
                // onPauseClick may be unset. The click then only stops the countdown and the
                // chronometer.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = sessionFragment.getOnPauseClick();
                if (callback != null) {
                    callback.invoke();
                    break;
                }
                break;
            case 4:
                OpenDashBoardQrActivity qrActivity = (OpenDashBoardQrActivity) target;
                int i5 = OpenDashBoardQrActivity.INITIAL_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(qrActivity, "this$0");
                // Closes the QR screen through finishWithResult, passing an empty string as the
                // result.
                qrActivity.finishWithResult("");
                break;
            case 5:
                ScaleOptionsFragment scaleFragment = (ScaleOptionsFragment) target;
                int i6 = ScaleOptionsFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scaleFragment, "this$0");
                // Without an onCloseClick callback, the click does nothing.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback2 = scaleFragment.onCloseClick;
                if (callback2 != null) {
                    callback2.invoke();
                    break;
                }
                break;
            default:
                OnBoardingUserActivity userActivity = (OnBoardingUserActivity) target;
                int i7 = OnBoardingUserActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userActivity, "this$0");
                // The pager is read twice and each read is checked, so a missing pager throws with
                // the property name viewPager.
                ViewPager viewPager2 = userActivity.viewPager;
                if (viewPager2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                int currentItem = viewPager2.getCurrentItem();
                ViewPager viewPager3 = userActivity.viewPager;
                if (viewPager3 != null) {
                    // Moves one page forward. ViewPager clamps to the last page, so on the final
                    // page the click changes nothing.
                    viewPager3.setCurrentItem(currentItem + 1);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
        }
    }

    /**
     * Stores target and kind without checks; the cast in onClick is the first place a mismatched
     * pair fails.
     */
    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
