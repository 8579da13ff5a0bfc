/*
 * A stateless singleton, so one instance serves every settings check; on success the response is
 * ignored.
 */
package callbacks

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

/** Location settings already fit the sensor scan: nothing to do. */
object LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(response: LocationSettingsResponse) {}
}
