/*
 * Routes a view click to one of several screens, choosing the action by an integer type fixed at
 * construction and casting the stored target to the class that action needs. A single listener
 * class thus serves sensor setup, the reset-password visibility toggle, the firmware dialog,
 * feedback, the session-end screen, onboarding steps and credential login. Each branch first
 * checks that the target is not null, then reads or writes state on that target and calls its
 * methods, so target and type must be passed as a matching pair.
 */
package app.listeners;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.SensorFragment;
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment;
import altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity;
import altefen.studies.jalvifen.ui.start.LoginActivity;

import session.FeedbackSubmitAction;
import session.SessionEndFragment;

import app.onboarding.OnBoardingInteractionDialog;
import firmwareupdate.FirmwareUpdateDialog;

import altefen.studies.jalvifen.databinding.FragmentResetPasswordBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.ml.store.FreeViewPrefs;

import app.core.CoreUtils;

public final class ActionClickListener implements View.OnClickListener {
    /*
     * type 0 -> SensorFragment
     * type 1 -> ResetPasswordFragment: toggle password visibility
     * type 3 -> FirmwareUpdateDialog
     * type 4 -> LeaveFeedBackActivity
     * type 5 -> SessionEndFragment
     * type 6 -> OnBoardingInteractionDialog
     * any other -> LoginActivity
     * */
    public final int type;
    /**
     * Held as Object and cast in onClick; a target whose class does not match the type's case
     * throws ClassCastException on the first click, not at construction.
     */
    public final Object target;

    /**
     * Arguments come target first, then type; both fields are final, so a listener keeps one
     * action for its whole life.
     */
    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // sensorMode is set to 3 before checkLocationPermission runs, so whatever that call
            // leads to sees the new mode.
            case 0:
                SensorFragment sensorFragment = (SensorFragment) this.target;
                int i = SensorFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(sensorFragment, "this$0");
                sensorFragment.sensorMode = 3;
                sensorFragment.checkLocationPermission();
                break;
            case 1:
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                int i6 = ResetPasswordFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(resetPasswordFragment, "this$0");
                // The compound ^= flips confirmPasswordShown and the if tests the flipped value:
                // from false, a click makes it true, drops the transformation so the confirm field
                // shows plain text, and sets the slashed-eye icon; the next click flips it back to
                // masked text and the plain eye.
                if (resetPasswordFragment.confirmPasswordShown ^= true) {
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).editTextNewConfirmPassword.setTransformationMethod(null);
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).imageButtonViewNewConfirmPassword.setImageResource(R.drawable.ic_eye_slash_solid);
                } else {
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).editTextNewConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).imageButtonViewNewConfirmPassword.setImageResource(R.drawable.ic_eye);
                }
                break;
            case 3:
                FirmwareUpdateDialog firmwareUpdateDialog = (FirmwareUpdateDialog) this.target;
                int i4 = FirmwareUpdateDialog.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(firmwareUpdateDialog, "this$0");
                // Not now: the update is left for later and the update screen closes.
                firmwareUpdateDialog.dismiss();
                firmwareUpdateDialog.requireActivity().finish();

                break;
            case 4:
                LeaveFeedBackActivity feedBackActivity = (LeaveFeedBackActivity) this.target;
                int i2 = LeaveFeedBackActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(feedBackActivity, "this$0");
                // Title, body and button text come from string resources; each
                // checkNotNullExpressionValue throws if a lookup returns null.
                String string = feedBackActivity.getString(R.string.leave_feed_back_btt);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.leave_feed_back_btt)");
                String string2 = feedBackActivity.getString(R.string.leave_feedback_dialog_body);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.leave_feedback_dialog_body)");
                String string3 = feedBackActivity.getString(R.string.btt_ok);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
                // The click only opens the dialog; the work tied to its button is the
                // FeedbackSubmitAction built on this activity.
                CoreUtils.showDismissDialog(feedBackActivity, string, string2, string3, new FeedbackSubmitAction(feedBackActivity));
                break;
            case 5:
                SessionEndFragment sessionEndFragment = (SessionEndFragment) this.target;
                int i3 = SessionEndFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(sessionEndFragment, "this$0");
                // onFeedbackClick must be set before this button can be clicked. Calling invoke() on a
                // null callback throws.
                Function0<Unit> callback = sessionEndFragment.getOnFeedbackClick();
                Intrinsics.checkNotNull(callback);
                callback.invoke();
                break;
            case 6:
                // Each click advances the onboarding dialog by one showNextStep call.
                OnBoardingInteractionDialog interactionDialog = (OnBoardingInteractionDialog) this.target;
                int i5 = OnBoardingInteractionDialog.INITIAL_STEP;
                Intrinsics.checkNotNullParameter(interactionDialog, "this$0");
                interactionDialog.showNextStep();
                break;
            // Type 2, and any value outside 0 to 6, lands here, so target must then be a
            // LoginActivity.
            default:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i7 = LoginActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The login type is saved as "cred" before either branch, so it is recorded
                // whether or not the terms screen still has to be passed.
                FreeViewPrefs.setUserLoginType(loginActivity, "cred");
                // Depending on isUserAcceptedTerms, either TermsActivity opens for a result with request code
                // 2, or the flow goes straight to CredLoginActivity. The code 2 is what
                // LoginActivity receives back.
                if (!FreeViewPrefs.isUserAcceptedTerms(loginActivity)) {
                    loginActivity.startActivityForResult(new Intent(loginActivity, TermsActivity.class), 2);
                } else {
                    loginActivity.startActivity(new Intent(loginActivity, CredLoginActivity.class));
                }
                break;
        }
    }
}
