/*
 * Reacts to the result of the sensor update check for the sensor screen. A success copies the
 * update flag onto the first listed sensor and refreshes the list on the main thread. An error
 * logs it, sends the user back to the login screen and closes the current activity, while a
 * loading result is logged as a network error and shown as a dialog. The three instanceof checks
 * are separate ifs, and each reads only the result passed in.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleCoroutineScope;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.SensorUpdate;
import altefen.studies.jalvifen.ui.menu.SensorFragment;
import altefen.studies.jalvifen.ui.start.LoginActivity;

import app.heartrate.BleDevice;
import app.repository.Result;

import app.logging.ApiLogger;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.Dispatchers;

import kotlin.collections.CollectionsKt;

import app.core.CoreUtils;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

public final class SensorUpdateObserver implements Observer {
    public final SensorFragment fragment;
    public SensorUpdateObserver(SensorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The value arrives untyped and is cast to Result, so any other type throws
     * ClassCastException.
     */
    @Override
    public final void onChanged(Object p) {
        SensorFragment sensorFragment = this.fragment;
        Result result = (Result) p;
        int i = SensorFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(sensorFragment, "this$0");
        if (result instanceof Result.Success) {
            SensorUpdate sensorUpdate = (SensorUpdate) ((Result.Success) result).value;
            // firstOrNull gives null for an empty sensors list, so a success then changes nothing
            // and starts no refresh.
            BleDevice sensor = (BleDevice) CollectionsKt.firstOrNull(sensorFragment.sensors);
            if (sensor != null) {
                Boolean boolean2 = sensorUpdate.getUpdate();
                // A null update flag counts as false.
                sensor.connected = boolean2 != null ? boolean2.booleanValue() : false;
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(sensorFragment);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // Launched in the fragment's lifecycle scope, so the refresh job is cancelled once
                // that lifecycle is destroyed, and on the main dispatcher, so it runs on the UI
                // thread.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> RefreshSensorListJobKt.refreshSensorListJob(sensorFragment, c));
            }
        }
        // The update check failed: log it and go back to the login screen
        if (result instanceof Result.Error) {
            Result.Error error = (Result.Error) result;
            // The message joins code and text with a space; for example, code 401 with message
            // Unauthorized gives "401 Unauthorized".
            new ApiLogger(1002, "devicesApi", "testersDevicesCheckUpdateGet", error.code + " " + error.message, null, sensorFragment.requireContext()).send();
            Log.d("SensorFragment", error.toString());
            sensorFragment.startActivity(new Intent(sensorFragment.requireActivity(), LoginActivity.class));
            // finish runs after the login screen is started, so the current activity does not stay
            // below it.
            sensorFragment.requireActivity().finish();
        }
        // Network failure: log it and show the network error dialog
        if (result instanceof Result.Loading) {
            new ApiLogger(1002, "devicesApi", "testersDevicesCheckUpdateGet", "onNetworkError", null, sensorFragment.requireContext()).send();
            FragmentActivity activity = sensorFragment.requireActivity();
            String string = sensorFragment.getString(R.string.network_error_title_dialog);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.network_error_title_dialog)");
            String string2 = sensorFragment.getString(R.string.network_error_body_dialog);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.network_error_body_dialog)");
            String string3 = sensorFragment.getString(R.string.btt_ok);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
            CoreUtils.showDismissDialog(activity, string, string2, string3, new NavigateToLoginOnLogout(sensorFragment));
        }
    }
}
