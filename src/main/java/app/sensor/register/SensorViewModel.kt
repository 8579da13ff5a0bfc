package app.sensor.register

import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.y_2
import androidx.lifecycle.z_2
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import x.o1_2

class SensorViewModel : i0_2() {

    private val _sensors = z_2<RegisterSensor>()
    /**
     * Only the derived value is public; _sensors stays private, so outside code cannot set it.
     */
    val sensors: y_2<*> = h0_2.a(_sensors, o1_2.v) as y_2<*>
}
