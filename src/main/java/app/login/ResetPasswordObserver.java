/*
 * Watches the result of the password-reset request for ForgotPasswordActivity and shows a
 * dismissible dialog for each outcome. Success shows the email-sent message. Error logs its code
 * and message through ApiLogger and then shows the error dialog. Loading is handled as a network
 * error: it logs onNetworkError and shows the network-error dialog. Each outcome passes its own
 * dismiss-action singleton to CoreUtils.showDismissDialog.
 */
package app.login;

import app.core.CoreUtils;
import app.logging.ApiLogger;
import app.repository.Result;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity;

public final class ResetPasswordObserver implements androidx.lifecycle.Observer {
    /**
     * The activity that supplies the strings and hosts each dialog; the observer holds it for as
     * long as it is registered.
     */
    public final ForgotPasswordActivity activity;

    public ResetPasswordObserver(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Result result = (Result) obj;
        ForgotPasswordActivity forgotPasswordActivity = this.activity;
        int i = ForgotPasswordActivity.DEFAULT_STATE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(forgotPasswordActivity, "this$0");
        // The three checks are separate ifs rather than else-ifs; a null value fails all of them
        // and shows nothing.
        if (result instanceof Result.Success) {
            // The Unit payload is not used; reaching Success is enough to show the email-sent
            // dialog.
            kotlin.Unit unit = (kotlin.Unit) ((Result.Success) result).data;
            String string = forgotPasswordActivity.getString(R.string.reset_password);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.reset_password)");
            String string2 = forgotPasswordActivity.getString(R.string.email_send);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.email_send)");
            String string3 = forgotPasswordActivity.getString(R.string.btt_ok);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
            CoreUtils.showDismissDialog(forgotPasswordActivity, string, string2, string3, ResetEmailSentAction.INSTANCE);
        }
        if (result instanceof Result.Error) {
            Result.Error error = (Result.Error) result;
            // The logged detail joins code and message with a space, so code 404 with message Not
            // Found gives "404 Not Found".
            new ApiLogger(1002, "resetApi", "testersResetSendEmailGet", error.code + " " + error.message, null, forgotPasswordActivity, 16).log();
            String string4 = forgotPasswordActivity.getString(R.string.error_message_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.error_message_title)");
            String string5 = forgotPasswordActivity.getString(R.string.error_message_body);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.error_message_body)");
            String string6 = forgotPasswordActivity.getString(R.string.btt_ok);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.btt_ok)");
            CoreUtils.showDismissDialog(forgotPasswordActivity, string4, string5, string6, ResetErrorAction.INSTANCE);
        }
        if (result instanceof Result.Loading) {
            new ApiLogger(1002, "resetApi", "testersResetSendEmailGet", "onNetworkError", null, forgotPasswordActivity, 16).log();
            String string7 = forgotPasswordActivity.getString(R.string.network_error_title_dialog);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.network_error_title_dialog)");
            String string8 = forgotPasswordActivity.getString(R.string.network_error_body_dialog);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.network_error_body_dialog)");
            String string9 = forgotPasswordActivity.getString(R.string.btt_ok);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.btt_ok)");
            CoreUtils.showDismissDialog(forgotPasswordActivity, string7, string8, string9, ResetNetworkErrorAction.INSTANCE);
        }
    }
}
