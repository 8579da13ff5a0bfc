/*
 * Captures a camera object, a camera id, a pipeline config and a size at construction, so that run
 * can apply them later in one step.
 */
package app.capture;

import android.util.Size;

import camera.PipelineConfig;
import camera.SessionConfig;

public final class CameraConfigureTask implements SessionConfig.ErrorListener {

    public final androidx.camera.core.n camera;
    public final String cameraId;
    public final PipelineConfig config;
    public final Size size;

    public CameraConfigureTask(androidx.camera.core.n camera, String cameraId, PipelineConfig config, Size size) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.config = config;
        this.size = size;
    }

    @Override
    public final void run() {
        androidx.camera.core.n camera = this.camera;
        String cameraId = this.cameraId;
        PipelineConfig config = this.config;
        Size size = this.size;
        // Nothing happens unless the boolean check on the id passes. After that, the three calls
        // are made in this fixed order on the same camera object.
        if (camera.i(cameraId)) {
            camera.y(camera.z(cameraId, config, size).g());
            camera.l();
        }
    }
}
