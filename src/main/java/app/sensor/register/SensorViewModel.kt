package app.sensor.register

import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import app.requests.RequestMappers

class SensorViewModel : ViewModel() {

    private val _sensors = MutableLiveData<RegisterSensor>()
    /**
     * Only the derived value is public; _sensors stays private, so outside code cannot set it.
     */
    val sensors: LiveData<*> = _sensors.switchMap(RequestMappers.registerSensorMapper) as LiveData<*>
}
