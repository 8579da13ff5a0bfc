/*
 * Handles a click on a sensor list row by toggling the row's selection flag and radio button. For
 * sensors whose type is "jm2", it also connects or disconnects through the shared SensorManager
 * singleton. Selection state lives in a BooleanRef box, so the flag written here is visible to
 * every other holder of the same reference. Deselecting marks the sensor disconnected, clears the
 * fragment's lastFoundSensor and calls disconnectAll. Selecting marks the sensor connected, stores
 * it and connects it. Both paths then refresh the register button.
 */
package app.sensor.register;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

import app.heartrate.BleDevice;
import app.heartrate.SensorManager;

import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;

import app.util.FragmentHelper;

public final class RecyclerSensorSwitchListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        // The fields are typed Object, so each is cast on every click; a wrong type surfaces here
        // as ClassCastException, not in the constructor.
        BooleanRef viewSelected = (BooleanRef)this.viewSelected;
        BleDevice sensor = (BleDevice) this.sensor;
        RegisterSensorFragment fragment = (RegisterSensorFragment) this.fragment;
        RegisterSensorFragment.SensorListAdapter.SensorViewHolder holder = (RegisterSensorFragment.SensorListAdapter.SensorViewHolder)this.holder;
        Class<SensorManager> lock = SensorManager.class;
        if (viewSelected.element) {
            if (Intrinsics.areEqual(sensor.type, "jm2")) {
                sensor.connected = false;
                fragment.lastFoundSensor = null;
                Context context = fragment.requireContext();
                // Creates the singleton lazily; the second null check inside the class lock stops
                // two callers racing through this check from each building a manager.
                if (SensorManager.instance == null) {
                    synchronized(lock) {
                        if (SensorManager.instance == null) {
                            SensorManager.instance = new SensorManager(context);
                        }
                    }
                }

                SensorManager sensorManager = SensorManager.instance;
                if (sensorManager != null) {
                    sensorManager.disconnectAll();
                }

                RegisterSensorFragment.updateRegisterButton(fragment);
            }

            // Runs for every sensor type, so rows of other types still toggle the flag and radio
            // without touching SensorManager.
            viewSelected.element = false;
            holder.selectRadio.setChecked(false);
        } else {
            if (Intrinsics.areEqual(sensor.type, "jm2")) {
                sensor.connected = true;
                fragment.lastFoundSensor = sensor;
                Context context = fragment.requireContext();
                if (SensorManager.instance == null) {
                    synchronized(lock) {
                        if (SensorManager.instance == null) {
                            SensorManager.instance = new SensorManager(context);
                        }
                    }
                }

                SensorManager sensorManager = SensorManager.instance;
                if (sensorManager != null) {
                    sensorManager.connectSensor(sensor, FragmentHelper.scopeOf(fragment));
                }

                RegisterSensorFragment.updateRegisterButton(fragment);
            }

            viewSelected.element = true;
            holder.selectRadio.setChecked(true);
        }

    }

    public final Object viewSelected;
    public final Object sensor;
    public final Object fragment;
    public final RecyclerView.ViewHolder holder;

    public RecyclerSensorSwitchListener(Object viewSelected, Object sensor, Object fragment, RecyclerView.ViewHolder holder) {
        this.viewSelected = viewSelected;
        this.sensor = sensor;
        this.fragment = fragment;
        this.holder = holder;
    }

}
