/*
 * Handles a click on a sensor list row by flipping a shared selection flag and the row's radio
 * button. For sensors of type "jm2" or "jm4", it also connects or disconnects through the lazily
 * created SensorManager singleton. The two type branches run identical steps, so a change to one
 * must be made in the other. On deselect the sensor is marked disconnected, the fragment's
 * lastFoundSensor is cleared and disconnectAll is called. On select the sensor is marked
 * connected, recorded, and connected with a scope taken from the fragment. Either way the
 * fragment's register button is refreshed before the flag changes.
 */
package app.sensor.register;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

import app.heartrate.BleDevice;
import app.heartrate.SensorManager;

import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;

import app.util.FragmentHelper;

public final class SensorSwitchListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BooleanRef viewSelected = this.viewSelected;
        BleDevice sensor = this.sensor;
        RegisterSensorFragment fragment = this.fragment;
        RegisterSensorFragment.SensorListAdapter.SensorViewHolder holder = this.holder;
        Class<SensorManager> lock = SensorManager.class;
        if (viewSelected.element) {
            String type = sensor.type;
            // Intrinsics.areEqual is null-safe, so a sensor with a null type matches neither
            // branch and only the flag and radio change.
            if (Intrinsics.areEqual(type, "jm2")) {
                sensor.connected = false;
                fragment.lastFoundSensor = null;
                Context context = fragment.requireContext();
                // Double-checked creation under the SensorManager class lock, so two callers
                // racing through this check do not both create an instance.
                if (SensorManager.instance == null) {
                    synchronized (lock) {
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
            } else if (Intrinsics.areEqual(type, "jm4")) {
                sensor.connected = false;
                fragment.lastFoundSensor = null;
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
                    sensorManager.disconnectAll();
                }
                RegisterSensorFragment.updateRegisterButton(fragment);
            }
            viewSelected.element = false;
            holder.selectRadio.setChecked(false);
        } else {
            String type = sensor.type;
            if (Intrinsics.areEqual(type, "jm2")) {
                // The sensor is marked connected and recorded before the manager call, so this
                // holds even when the instance is still null.
                sensor.connected = true;
                fragment.lastFoundSensor = sensor;
                Context context = fragment.requireContext();
                if (SensorManager.instance == null) {
                    synchronized (lock) {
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
            } else if (Intrinsics.areEqual(type, "jm4")) {
                sensor.connected = true;
                fragment.lastFoundSensor = sensor;
                Context context = fragment.requireContext();
                if (SensorManager.instance == null) {
                    synchronized (lock) {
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
            // Flag and radio are set after the type branches, so they stay in step whatever the
            // sensor type.
            viewSelected.element = true;
            holder.selectRadio.setChecked(true);
        }
    }

    /**
     * Stores the references as given; nothing is copied, so the listener acts on the live sensor,
     * fragment and row.
     */
    public SensorSwitchListener(BooleanRef viewSelected, BleDevice sensor, RegisterSensorFragment fragment, RegisterSensorFragment.SensorListAdapter.SensorViewHolder holder) {
        this.viewSelected = viewSelected;
        this.sensor = sensor;
        this.fragment = fragment;
        this.holder = holder;
    }

    /**
     * Mutable box, so a selection written here is seen by anyone else holding the same BooleanRef.
     */
    public final BooleanRef viewSelected;
    public final BleDevice sensor;
    public final RegisterSensorFragment fragment;
    public final RegisterSensorFragment.SensorListAdapter.SensorViewHolder holder;
}
