/*
 * get() blocks the constructing thread until CameraX hands over the provider, so the LiveData
 * already holds it when the screen first observes. A failure to obtain the provider throws from
 * the constructor.
 */
package camera

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands the QR screen the device camera once it is ready. */
class CameraViewModel(application: Application) : AndroidViewModel(application) {
    val processCameraProvider: LiveData<ProcessCameraProvider> =
        MutableLiveData(ProcessCameraProvider.getInstance(application).get())
}
