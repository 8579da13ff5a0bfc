/*
 * Holds a sensor registration request in mutableSensors. switchMap passes each new value to
 * RequestMappers.registerSensorMapper and makes sensors follow only the most recently returned
 * LiveData.
 */
package app.sensor.register

import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import app.requests.RequestMappers

class SensorViewModel : ViewModel() {

    @JvmField val mutableSensors = MutableLiveData<RegisterSensor>()
    /**
     * Setting mutableSensors sends the registration; sensors carries its result.
     */
    val sensors: LiveData<*> = mutableSensors.switchMap(RequestMappers.registerSensorMapper)
}
