/*
 * Handles the result of logging in with a sensor on LoginSensorActivity. Success saves the
 * returned JWT and hands the whole response to SensorLoginViewModel. Error logs the code and
 * message together with the sensor code and device id, shows a login error dialog with a
 * BackPressAction dismiss action, and clears the connecting and reading flags. Loading is handled
 * as a network failure with the same logging label and flag reset, but with its own dialog.
 */
package app.login;

import app.core.CoreUtils;
import app.logging.ApiLogger;
import app.ml.store.FreeViewPrefs;
import app.repository.Result;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.LoginResponse;
import altefen.studies.jalvifen.ui.login.LoginSensorActivity;

public final class SensorLoginObserver implements androidx.lifecycle.Observer {

    public final LoginSensorActivity activity;

    public SensorLoginObserver(LoginSensorActivity activity) {
        this.activity = activity;
    }
   @Override
    public final void onChanged(final Object obj) {
        LoginSensorActivity loginActivity = activity;
        final Result result = (Result) obj;
        final int i2 = LoginSensorActivity.REQUEST_CODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        if (result instanceof Result.Success) {
            LoginResponse loginResponse = (LoginResponse) ((Result.Success) result).value;
            String jwt = loginResponse.getJwt();
            // The JWT is saved before the view model receives the response.
            FreeViewPrefs.setApiToken(loginActivity, jwt);
            SensorLoginViewModel sensorLoginViewModel = loginActivity.registerSensorViewModel;
            if (sensorLoginViewModel == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("registerSensorViewModel");
                throw null;
            }
            // The response is passed on without comparing it to a held value, so each success
            // reaches the view model.
            sensorLoginViewModel.setLoginResponse(loginResponse);
        }
        if (result instanceof Result.Error) {
            Result.Error error = (Result.Error) result;
            ApiLogger apiLogger = new ApiLogger(1001, "authApi", "testersAuthLoginWithSensorPost, sensor: " + FreeViewPrefs.getSensorCodeLogin(loginActivity) + ", deviceId: " + FreeViewPrefs.getUserDeviceId(loginActivity), error.code + " " + error.message, null, loginActivity, 16);
            apiLogger.log();
            String string = loginActivity.getString(R.string.error_message_title_login);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_message_title_login)");
            String string2 = loginActivity.getString(R.string.error_sensor_login);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.error_sensor_login)");
            String string3 = loginActivity.getString(R.string.btt_ok);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
            // The dismiss action is created for each error with this activity, whereas the network
            // error dialog uses a shared instance.
            CoreUtils.showDismissDialog(loginActivity, string, string2, string3, new BackPressAction(loginActivity));
            // Both flags are set to false, so the connecting and reading state end with the failed
            // attempt.
            loginActivity.setConnecting(false);
            loginActivity.setReadingStarted(false);
        }
        if (result instanceof Result.Loading) {
            ApiLogger apiLogger2 = new ApiLogger(1001, "authApi", "testersAuthLoginWithSensorPost, sensor: " + FreeViewPrefs.getSensorCodeLogin(loginActivity) + ", deviceId: " + FreeViewPrefs.getUserDeviceId(loginActivity), "onNetworkError", null, loginActivity, 16);
            apiLogger2.log();
            // Here the flags are cleared before the dialog is built, the reverse of the order in
            // the error branch.
            loginActivity.setConnecting(false);
            loginActivity.setReadingStarted(false);
            String string4 = loginActivity.getString(R.string.network_error_title_dialog);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.network_error_title_dialog)");
            String string5 = loginActivity.getString(R.string.network_error_body_dialog);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.network_error_body_dialog)");
            String string6 = loginActivity.getString(R.string.btt_ok);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.btt_ok)");
            CoreUtils.showDismissDialog(loginActivity, string4, string5, string6, SensorLoginNetworkErrorAction.INSTANCE);
        }
    }
}
