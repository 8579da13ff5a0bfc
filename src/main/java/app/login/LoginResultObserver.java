/*
 * Observes API results for two login screens, chosen by the kind code: 0 handles the credentials
 * login response, and any other kind handles tester validation after NFC login. On success the
 * credentials path stores the JWT and republishes the response through LoginViewModel. The NFC
 * path instead stores the tester as JSON, builds a FirebaseToken from stored preferences, hands it
 * to SensorLoginViewModel and replaces the screen with MainActivity. Loading is handled as a
 * network failure: both paths show a dismiss dialog and log code 1001, and Error does the same
 * with its code and message.
 */
package app.login;

import android.content.Intent;

import app.core.CoreUtils;
import app.logging.ApiLogger;
import app.ml.store.FreeViewPrefs;
import app.repository.Result;
import app.util.FragmentHelper;
import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken;
import altefen.studies.jalvifen.repository.backend.models.LoginResponse;
import altefen.studies.jalvifen.repository.backend.models.Tester;
import altefen.studies.jalvifen.repository.backend.models.TesterResponse;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;
import altefen.studies.jalvifen.ui.login.NfcLoginActivity;

public final class LoginResultObserver implements androidx.lifecycle.Observer {
    public final int kind;
    /**
     * Cast to CredLoginActivity for kind 0 and to NfcLoginActivity otherwise, so the constructor
     * caller must pair them.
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
                    LoginResponse loginResponse = (LoginResponse) ((Result.Success) result).value;
                    String str = loginResponse.getJwt();
                    // A response without a JWT throws here, before anything is stored or
                    // published.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                    // The token is saved before the response is published, so it is already in
                    // preferences when the view model value changes.
                    FreeViewPrefs.setApiToken(credLoginActivity, str);
                    LoginViewModel loginViewModel = credLoginActivity.credLoginViewModel;
                    if (loginViewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("credLoginViewModel");
                        throw null;
                    }
                    // setValue runs only when the held response differs by equals, so an equal
                    // response is not set again.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(loginViewModel.getLoginResponses().getValue(), loginResponse)) {
                        loginViewModel.getLoginResponses().setValue(loginResponse);
                    }
                }
                if (result instanceof Result.Loading) {
                    String string = credLoginActivity.getString(R.string.network_error_title_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.network_error_title_dialog)");
                    String string2 = credLoginActivity.getString(R.string.network_error_body_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.network_error_body_dialog)");
                    String string3 = credLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
                    // CredLoginNetworkErrorAction is the action run when this dialog is dismissed.
                    // The dialog is shown before the loading flag is set and the failure is
                    // logged.
                    CoreUtils.showDismissDialog(credLoginActivity, string, string2, string3, CredLoginNetworkErrorAction.INSTANCE);
                    credLoginActivity.setLoading(true);
                    new ApiLogger(1001, "authApi", "testersAuthLoginPost", "onNetworkError", null, credLoginActivity).log();
                }
                if (result instanceof Result.Error) {
                    Result.Error error = (Result.Error) result;
                    String string4 = credLoginActivity.getString(R.string.error_message_title_login);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.error_message_title_login)");
                    String string5 = credLoginActivity.getString(R.string.error_login_message);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.error_login_message)");
                    String string6 = credLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.btt_ok)");
                    CoreUtils.showDismissDialog(credLoginActivity, string4, string5, string6, CredLoginErrorAction.INSTANCE);
                    credLoginActivity.setLoading(true);
                    // The logged message joins the error code and message with a space; for
                    // example, code 401 and message Unauthorized give 401 Unauthorized.
                    new ApiLogger(1001, "authApi", "testersAuthLoginPost", error.code + " " + error.message, null, credLoginActivity).log();
                    return;
                }
                return;
            default:
                NfcLoginActivity nfcLoginActivity = (NfcLoginActivity) source;
                Result result2 = (Result) obj;
                int i2 = NfcLoginActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nfcLoginActivity, "this$0");
                if (result2 instanceof Result.Success) {
                    Tester tester = ((TesterResponse) ((Result.Success) result2).value).getTester();
                    // A validation response without a tester throws here, before anything is
                    // stored.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(tester);
                    // The tester is stored as JSON text in preferences before the token is built.
                    FreeViewPrefs.setTesterJson(nfcLoginActivity, FragmentHelper.toJson(tester).toString());
                    String firebaseToken = FreeViewPrefs.getFirebaseToken(nfcLoginActivity);
                    String userDeviceId = FreeViewPrefs.getUserDeviceId(nfcLoginActivity);
                    // A missing device id becomes an empty string, while the stored token is
                    // passed through as read.
                    if (userDeviceId == null) {
                        userDeviceId = "";
                    }
                    FirebaseToken firebaseToken2 = new FirebaseToken(firebaseToken, userDeviceId);
                    SensorLoginViewModel sensorLoginViewModel = nfcLoginActivity.registerSensorViewModel;
                    if (sensorLoginViewModel != null) {
                        // The token is handed over first. Then MainActivity starts and this screen
                        // finishes, so back from MainActivity does not return to NFC login.
                        sensorLoginViewModel.setFirebaseToken(firebaseToken2);
                        nfcLoginActivity.startActivity(new Intent(nfcLoginActivity, MainActivity.class));
                        nfcLoginActivity.finish();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("registerSensorViewModel");
                    throw null;
                }
                if (result2 instanceof Result.Loading) {
                    // The endpoint label embeds the stored sensor code and device id, for example
                    // testersAuthValidatePost, sensor: A1, deviceId: D9. A null value appears as
                    // the text null through string concatenation.
                    ApiLogger apiLogger = new ApiLogger(1001, "profileApi", "testersAuthValidatePost, sensor: " + FreeViewPrefs.getSensorCodeLogin(nfcLoginActivity) + ", deviceId: " + FreeViewPrefs.getUserDeviceId(nfcLoginActivity), "onNetworkError", null, nfcLoginActivity, 16);
                    apiLogger.log();
                    String string7 = nfcLoginActivity.getString(R.string.network_error_title_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.network_error_title_dialog)");
                    String string8 = nfcLoginActivity.getString(R.string.network_error_body_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.network_error_body_dialog)");
                    String string9 = nfcLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.btt_ok)");
                    // Unlike the credentials path, the NFC path logs before showing the dialog and
                    // does not change any loading state.
                    CoreUtils.showDismissDialog(nfcLoginActivity, string7, string8, string9, NfcValidationNetworkErrorAction.INSTANCE);
                }
                if (result2 instanceof Result.Error) {
                    Result.Error error2 = (Result.Error) result2;
                    ApiLogger apiLogger2 = new ApiLogger(1001, "profileApi", "testersAuthValidatePost, sensor: " + FreeViewPrefs.getSensorCodeLogin(nfcLoginActivity) + ", deviceId: " + FreeViewPrefs.getUserDeviceId(nfcLoginActivity), error2.code + " " + error2.message, null, nfcLoginActivity, 16);
                    apiLogger2.log();
                    String string10 = nfcLoginActivity.getString(R.string.error_message_title_login);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.error_message_title_login)");
                    String string11 = nfcLoginActivity.getString(R.string.error_message_body);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.error_message_body)");
                    String string12 = nfcLoginActivity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.btt_ok)");
                    // NfcValidationErrorAction runs when this dialog is dismissed, and the body
                    // uses error_message_body rather than the credentials error text.
                    CoreUtils.showDismissDialog(nfcLoginActivity, string10, string11, string12, NfcValidationErrorAction.INSTANCE);
                    return;
                }
                return;
        }
    }

    public LoginResultObserver(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.kind = i;
        this.source = activity;
    }
}
