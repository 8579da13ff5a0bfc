/*
 * Observes two different results, chosen by the kind code. Kind 0 handles tester validation on
 * CredLoginActivity. On success it stores the tester as JSON, builds a FirebaseToken from the
 * stored token and device id, publishes it through LoginViewModel and replaces the screen with
 * MainActivity. On Error and Loading it shows dismiss dialogs, passes true to setLoading and logs
 * code 1001 under profileApi. Any other kind handles the token-send result on NfcLoginActivity and
 * only logs, with code 1002 under firebaseApi.
 */
package app.login;

import android.content.Intent;
import android.util.Log;

import app.core.CoreUtils;
import app.logging.ApiLogger;
import app.ml.store.FreeViewPrefs;
import app.repository.Result;
import app.util.FragmentHelper;
import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken;
import altefen.studies.jalvifen.repository.backend.models.Tester;
import altefen.studies.jalvifen.repository.backend.models.TesterResponse;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;
import altefen.studies.jalvifen.ui.login.NfcLoginActivity;

public final class TesterValidationObserver implements androidx.lifecycle.Observer {
    public final int kind;
    /**
     * Cast to CredLoginActivity for kind 0 and to NfcLoginActivity for every other code.
     */
    public final androidx.appcompat.app.AppCompatActivity source;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                CredLoginActivity credLoginActivity = (CredLoginActivity) source;
                Result result = (Result) obj;
                int i = CredLoginActivity.DEFAULT_KEY;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(credLoginActivity, "this$0");
                if (result instanceof Result.Success) {
                    Tester tester = ((TesterResponse) ((Result.Success) result).value).getTester();
                    // A validation response with no tester throws before anything is saved.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(tester);
                    FreeViewPrefs.setTesterJson(credLoginActivity, FragmentHelper.toJson(tester).toString());
                    String firebaseToken = FreeViewPrefs.getFirebaseToken(credLoginActivity);
                    String userDeviceId = FreeViewPrefs.getUserDeviceId(credLoginActivity);
                    // A null device id is sent as an empty string, so the token built here always
                    // has a non-null id; the token string is used as read.
                    if (userDeviceId == null) {
                        userDeviceId = "";
                    }
                    FirebaseToken firebaseToken2 = new FirebaseToken(firebaseToken, userDeviceId);
                    LoginViewModel loginViewModel = credLoginActivity.credLoginViewModel;
                    if (loginViewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("credLoginViewModel");
                        throw null;
                    }
                    // The token is published only when it differs by equals from the held value;
                    // the navigation below happens either way.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(loginViewModel.getFirebaseTokens().getValue(), firebaseToken2)) {
                        loginViewModel.getFirebaseTokens().setValue(firebaseToken2);
                    }
                    credLoginActivity.startActivity(new Intent(credLoginActivity, MainActivity.class));
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return to it.
                    credLoginActivity.finish();
                }
                if (result instanceof Result.Error) {
                    Result.Error error = (Result.Error) result;
                    String string = credLoginActivity.getString(R.string.error_message_title_login);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_message_title_login)");
                    String string2 = credLoginActivity.getString(R.string.error_login_message);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.error_login_message)");
                    String string3 = credLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
                    // CredValidationErrorAction runs on dismiss, and the dialog reuses the
                    // credentials login error text.
                    CoreUtils.showDismissDialog(credLoginActivity, string, string2, string3, CredValidationErrorAction.INSTANCE);
                    credLoginActivity.setLoading(true);
                    // The log message joins code and message with a space, as in 500 Server Error.
                    new ApiLogger(1001, "profileApi", "testersAuthValidatePost", error.code + " " + error.message, null, credLoginActivity).log();
                }
                if (result instanceof Result.Loading) {
                    String string4 = credLoginActivity.getString(R.string.network_error_title_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.network_error_title_dialog)");
                    String string5 = credLoginActivity.getString(R.string.network_error_body_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.network_error_body_dialog)");
                    String string6 = credLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.btt_ok)");
                    // A Loading result is handled as a network failure, with its own dismiss
                    // action.
                    CoreUtils.showDismissDialog(credLoginActivity, string4, string5, string6, CredValidationNetworkErrorAction.INSTANCE);
                    credLoginActivity.setLoading(true);
                    new ApiLogger(1001, "profileApi", "testersAuthValidatePost", "onNetworkError", null, credLoginActivity).log();
                    return;
                }
                return;
            default:
                NfcLoginActivity nfcLoginActivity = (NfcLoginActivity) source;
                Result result2 = (Result) obj;
                int i2 = NfcLoginActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nfcLoginActivity, "this$0");
                if (result2 instanceof Result.Success) {
                    // A successful send carries Unit, so there is nothing to read and only a debug
                    // log is written.
                    kotlin.Unit unit = (kotlin.Unit) ((Result.Success) result2).value;
                    Log.d("NfcLoginActivity", "FIREBASE TOKEN SENT");
                }
                if (result2 instanceof Result.Loading) {
                    Log.e("NfcLoginActivity", "FIREBASE TOKEN error");
                    ApiLogger apiLogger = new ApiLogger(1002, "firebaseApi", "testersFirebasePost", "onNetworkError", null, nfcLoginActivity);
                    apiLogger.log();
                }
                if (result2 instanceof Result.Error) {
                    Result.Error error2 = (Result.Error) result2;
                    // The log line appends the Error object's own string form, while ApiLogger
                    // receives the code and message.
                    Log.e("NfcLoginActivity", "FIREBASE TOKEN error " + error2);
                    ApiLogger apiLogger2 = new ApiLogger(1002, "firebaseApi", "testersFirebasePost", error2.code + " " + error2.message, null, nfcLoginActivity);
                    apiLogger2.log();
                    return;
                }
                return;
        }
    }

    /**
     * Stores source and kind without checks; a mismatched pair fails at the cast on the first
     * change.
     */
    public TesterValidationObserver(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.kind = i;
        this.source = activity;
    }
}
