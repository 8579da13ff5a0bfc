/*
 * Watches network results for two screens, picked by the action code stored with the target. For
 * NfcLoginActivity (code 0), a successful sensor login stores the returned JWT as the API token
 * and hands the response to the view model. Errors and Loading there log through ApiLogger with
 * the stored sensor code and device id and show a dismissible dialog. For SensorFragment (any
 * other code), success marks the first listed sensor as disconnected and refreshes the list. An
 * error there logs and restarts at LoginActivity, and Loading logs and shows a network dialog
 * dismissed through NavigateToLoginOnUnbind.
 */
package app.login;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreUtils;
import app.heartrate.BleDevice;
import app.listeners.NavigateToLoginOnUnbind;
import app.logging.ApiLogger;
import app.ml.store.FreeViewPrefs;
import app.repository.Result;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.LoginResponse;
import altefen.studies.jalvifen.ui.login.NfcLoginActivity;
import altefen.studies.jalvifen.ui.menu.SensorFragment;
import altefen.studies.jalvifen.ui.start.LoginActivity;

public final /* synthetic */ class ResponseObserver implements androidx.lifecycle.Observer {
    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;
    public /* synthetic */ ResponseObserver(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                NfcLoginActivity activity = (NfcLoginActivity) this.target;
                Result result = (Result) obj;
                int i = NfcLoginActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result instanceof Result.Success) {
                    LoginResponse loginResponse = (LoginResponse) ((Result.Success) result).data;
                    // The token is stored first and the response then goes to the view model; a
                    // null view model ends in UninitializedPropertyAccessException naming
                    // registerSensorViewModel.
                    FreeViewPrefs.setApiToken(activity, loginResponse.getJwt());
                    SensorLoginViewModel registerSensorViewModel = activity.registerSensorViewModel;
                    if (registerSensorViewModel != null) {
                        registerSensorViewModel.setLoginResponse(loginResponse);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("registerSensorViewModel");
                        throw null;
                    }
                }
                if (result instanceof Result.Error) {
                    Result.Error error = (Result.Error) result;
                    // The detail reads "testersAuthLoginWithSensorPost, sensor: " followed by the
                    // stored sensor code, then ", deviceId: " and the stored device id; the
                    // Loading branch builds the same text.
                    StringBuilder details = new StringBuilder("testersAuthLoginWithSensorPost, sensor: ");
                    details.append(FreeViewPrefs.getSensorCodeLogin(activity));
                    details.append(", deviceId: ");
                    details.append(FreeViewPrefs.getUserDeviceId(activity));
                    new ApiLogger(1001, "authApi", details.toString(), error.code + " " + error.message, null, activity, 16).log();
                    String string = activity.getString(R.string.error_message_title_login);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_message_title_login)");
                    String string2 = activity.getString(R.string.error_sensor_login);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.error_sensor_login)");
                    String string3 = activity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
                    // NfcBackPressedAction is built for each dialog with the activity, whereas the
                    // network-error dialog below uses the shared NfcNetworkErrorAction.INSTANCE.
                    CoreUtils.showDismissDialog(activity, string, string2, string3, new NfcBackPressedAction(activity));
                }
                if (result instanceof Result.Loading) {
                    StringBuilder details2 = new StringBuilder("testersAuthLoginWithSensorPost, sensor: ");
                    details2.append(FreeViewPrefs.getSensorCodeLogin(activity));
                    details2.append(", deviceId: ");
                    details2.append(FreeViewPrefs.getUserDeviceId(activity));
                    ApiLogger apiLogger = new ApiLogger(1001, "authApi", details2.toString(), "onNetworkError", null, activity, 16);
                    apiLogger.log();
                    String string4 = activity.getString(R.string.network_error_title_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.network_error_title_dialog)");
                    String string5 = activity.getString(R.string.network_error_body_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.network_error_body_dialog)");
                    String string6 = activity.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.btt_ok)");
                    CoreUtils.showDismissDialog(activity, string4, string5, string6, NfcNetworkErrorAction.INSTANCE);
                    return;
                }
                return;
            default:
                SensorFragment fragment = (SensorFragment) this.target;
                Result result2 = (Result) obj;
                int i2 = SensorFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (result2 instanceof Result.Success) {
                    kotlin.Unit unit = (kotlin.Unit) ((Result.Success) result2).data;
                    // firstOrNull gives null for an empty sensors list, which skips the update;
                    // only the first device is marked disconnected, and the list redraws only when
                    // an adapter is set.
                    BleDevice bleDevice = (BleDevice) kotlin.collections.CollectionsKt.firstOrNull(fragment.sensors);
                    if (bleDevice != null) {
                        bleDevice.connected = false;
                        RecyclerView.Adapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (result2 instanceof Result.Error) {
                    Result.Error error2 = (Result.Error) result2;
                    // requireContext throws IllegalStateException when the fragment is no longer
                    // attached as the result arrives; the error is also written to Logcat under
                    // the tag ERROR.
                    new ApiLogger(1002, "devicesApi", "testersDevicesUpdateSuccessGet", error2.code + " " + error2.message, null, fragment.requireContext()).log();
                    Log.d("ERROR", error2.toString());
                    // The error is logged before the LoginActivity intent is passed on and the
                    // activity returned by requireActivity() is finished.
                    fragment.startActivity(new Intent(fragment.requireActivity(), LoginActivity.class));
                    fragment.requireActivity().finish();
                }
                if (result2 instanceof Result.Loading) {
                    new ApiLogger(1002, "devicesApi", "testersDevicesUpdateSuccessGet", "onNetworkError", null, fragment.requireContext()).log();
                    // requireActivity likewise throws if the fragment has been detached before
                    // Loading is delivered.
                    androidx.fragment.app.FragmentActivity hostActivity = fragment.requireActivity();
                    String title = fragment.getString(R.string.network_error_title_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.network_error_title_dialog)");
                    String body = fragment.getString(R.string.network_error_body_dialog);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(body, "getString(R.string.network_error_body_dialog)");
                    String button = fragment.getString(R.string.btt_ok);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.btt_ok)");
                    CoreUtils.showDismissDialog(hostActivity, title, body, button, new NavigateToLoginOnUnbind(fragment));
                    return;
                }
                return;
        }
    }
}
