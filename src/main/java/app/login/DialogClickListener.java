/*
 * Handles clicks for seven screens, using the action code stored with the target. Codes 0, 1 and 3
 * to 6 have their own branches, while code 2 and any code above 6 reach the LiveDashBoardFragment
 * branch. The forgot-password branch checks the typed email and passes it to one of two LiveData
 * fields on the view model. The reset-password branch toggles whether the new password is visible.
 * The other branches start a firmware update, cancel feedback, advance an onboarding dialog or run
 * a fragment callback.
 */
package app.login;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import java.util.regex.Pattern;

import app.core.CoreUtils;
import altefen.studies.jalvifen.databinding.ForgotPasswordBinding;
import altefen.studies.jalvifen.databinding.FragmentResetPasswordBinding;
import app.onboarding.OnBoardingInteractionDialog;
import firmwareupdate.FirmwareUpdateDialog;
import session.SessionEndFragment;
import session.views.LiveDashBoardFragment;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity;
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment;
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity;
import altefen.studies.jalvifen.ui.session.LeaveFeedBackActivity;

public final /* synthetic */ class DialogClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;
    public /* synthetic */ DialogClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // z has two jobs: first it means the email field is empty, then, for non-empty text, it
        // means the trimmed email matches. It must start false because the match step is skipped
        // for an empty string.
        boolean z = false;
        switch (this.action) {
            case 0:
                ForgotPasswordActivity forgotPasswordActivity = (ForgotPasswordActivity) this.target;
                int i = ForgotPasswordActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(forgotPasswordActivity, "this$0");
                ForgotPasswordBinding binding = forgotPasswordActivity.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                CharSequence text = binding.editTextTextEmailAddress.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "binding.editTextTextEmailAddress.text");
                // An empty field shows a dismissible alert with EmptyEmailAction and stops there;
                // text that is only whitespace is not empty here and goes on to the pattern check.
                if (text.length() == 0) {
                    z = true;
                }
                if (z) {
                    String string = forgotPasswordActivity.getString(R.string.alert_reset_password_title);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.alert_reset_password_title)");
                    String string2 = forgotPasswordActivity.getString(R.string.alert_reset_password_body);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.alert_reset_password_body)");
                    String string3 = forgotPasswordActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
                    CoreUtils.showDismissDialog(forgotPasswordActivity, string, string2, string3, EmptyEmailAction.INSTANCE);
                } else {
                    ForgotPasswordBinding binding2 = forgotPasswordActivity.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
                    String email = binding2.editTextTextEmailAddress.getText().toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(email, "email");
                    Pattern compile = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                    // A non-empty address is validated after trimming surrounding whitespace.
                    if (email.length() != 0) {
                        String trimmed = kotlin.text.StringsKt.trim((CharSequence) email).toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trimmed, "input");
                        z = compile.matcher(trimmed).matches();
                    }
                    // The untrimmed text is what gets posted, to emailRequest when valid and to
                    // invalidEmail otherwise; each is set only when it differs from the current
                    // value, so a repeat click with the same text does not notify observers again.
                    if (z) {
                        TextViewModel forgotPasswordViewModel = forgotPasswordActivity.forgotPasswordViewModel;
                        if (forgotPasswordViewModel != null) {
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(forgotPasswordViewModel.getEmailRequest().getValue(), email)) {
                                forgotPasswordViewModel.getEmailRequest().setValue(email);
                                return;
                            }
                            return;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("forgotPasswordViewModel");
                        throw null;
                    }
                    TextViewModel forgotPasswordViewModel2 = forgotPasswordActivity.forgotPasswordViewModel;
                    if (forgotPasswordViewModel2 != null) {
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(forgotPasswordViewModel2.getInvalidEmail().getValue(), email)) {
                            forgotPasswordViewModel2.getInvalidEmail().setValue(email);
                            return;
                        }
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("forgotPasswordViewModel");
                    throw null;
                }
                return;
            case 1:
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                int i2 = ResetPasswordFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resetPasswordFragment, "this$0");
                // The flag is flipped first and then used: true removes the transformation so the
                // password shows as plain text with the eye-slash icon, and false restores a
                // PasswordTransformationMethod with the eye icon.
                boolean z2 = !resetPasswordFragment.newPasswordShown;
                resetPasswordFragment.newPasswordShown = z2;
                if (z2) {
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).editTextNewPassword.setTransformationMethod(null);
                    ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).imageButtonViewNewPassword.setImageResource(R.drawable.ic_eye_slash_solid);
                    return;
                }
                ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).editTextNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                ((FragmentResetPasswordBinding) resetPasswordFragment.getBinding()).imageButtonViewNewPassword.setImageResource(R.drawable.ic_eye);
                return;
            case 3:
                FirmwareUpdateDialog firmwareUpdateDialog = (FirmwareUpdateDialog) this.target;
                int i3 = FirmwareUpdateDialog.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firmwareUpdateDialog, "this$0");
                // The in-progress screen replaces the start buttons, and Close stays disabled with
                // the progress bar shown until the update ends.
                firmwareUpdateDialog.showProgress(false);
                // Buttons are turned off before startDfu runs on the host activity, which is cast
                // to UpdateFirmwareActivity and so must be of that type.
                firmwareUpdateDialog.setButtonsEnabled(false);
                ((UpdateFirmwareActivity) firmwareUpdateDialog.requireActivity()).startDfu();
                return;
            case 4:
                LeaveFeedBackActivity leaveFeedBackActivity = (LeaveFeedBackActivity) this.target;
                int i4 = LeaveFeedBackActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leaveFeedBackActivity, "this$0");
                // 0 is Activity.RESULT_CANCELED, returned with an empty Intent before the activity
                // closes.
                leaveFeedBackActivity.setResult(0, new Intent());
                leaveFeedBackActivity.finish();
                return;
            case 5:
                SessionEndFragment sessionEndFragment = (SessionEndFragment) this.target;
                int i5 = SessionEndFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionEndFragment, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = sessionEndFragment.getOnFeedbackClick();
                // Unlike the other callback branches, there is no null check before callback.invoke()
                // here.
                kotlin.jvm.internal.Intrinsics.checkNotNull(callback);
                callback.invoke();
                return;
            case 6:
                // Each click moves the interaction dialog forward one step through showNextStep.
                OnBoardingInteractionDialog interactionDialog = (OnBoardingInteractionDialog) this.target;
                int i6 = OnBoardingInteractionDialog.INITIAL_STEP;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interactionDialog, "this$0");
                interactionDialog.showNextStep();
                return;
            default:
                // Code 2 also lands here, since no case 2 exists; the secondary callback runs only
                // when it is non-null.
                LiveDashBoardFragment liveDashBoardFragment = (LiveDashBoardFragment) this.target;
                int i7 = LiveDashBoardFragment.VERSION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(liveDashBoardFragment, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> callback2 = liveDashBoardFragment.getOnSecondaryAction();
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
        }
    }
}
