/*
 * Handles a tap on a sensor's battery control: with enough charge it marks that sensor for a
 * firmware update and starts the location permission check, otherwise it only shows a low-battery
 * dialog.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import altefen.studies.jalvifen.R;
import app.listeners.EmptyCallback;
import altefen.studies.jalvifen.ui.menu.SensorFragment;

import app.heartrate.BleDevice;

import app.core.CoreUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BatterySensorClickListener implements View.OnClickListener {
    /**
     * Sensor and fragment are both checked non-null on each click; a null one throws there.
     */
    public final BleDevice sensor;
    public final SensorFragment fragment;
    public BatterySensorClickListener(BleDevice sensor,SensorFragment fragment) {
        this.sensor = sensor;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BleDevice sensor = this.sensor;
        SensorFragment sensorFragment = this.fragment;
        Intrinsics.checkNotNullParameter(sensor, "$sensor");
        Intrinsics.checkNotNullParameter(sensorFragment, "this$0");
        // The threshold is strict: battery 50 passes, while 49 does not and shows the dialog.
        if (sensor.battery > 49) {
            // The address and mode 1 are stored on the fragment before checkLocationPermission, so
            // they are in place when that call runs.
            sensorFragment.sensorToUpdate = sensor.address;
            sensorFragment.sensorMode = 1;
            sensorFragment.checkLocationPermission();
        } else {
            FragmentActivity activity = sensorFragment.requireActivity();
            String string = sensorFragment.getString(R.string.title_battery_sensor_dfu);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title_battery_sensor_dfu)");
            String string2 = sensorFragment.getString(R.string.body_battery_sensor_dfu);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.body_battery_sensor_dfu)");
            String string3 = sensorFragment.getString(R.string.btt_ok);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btt_ok)");
            // On this path sensorToUpdate and sensorMode are left unchanged.
            CoreUtils.showDismissDialog(activity, string, string2, string3, EmptyCallback.INSTANCE);
        }
    }
}
