// Stand-in for CameraX's ImageAnalysis (CameraX is not served) under the name R8 gave it in
// app/capture/CameraConfigureTask, with the use-case members it calls there: i (isCurrentCamera), z
// (createPipeline), y (updateSessionConfig) and l (notifyReset).
package androidx.camera.core;

import android.util.Size;
import camera.PipelineConfig;
import camera.SessionConfig;

public class n {
    public String cameraId;
    public SessionConfig sessionConfig;
    public int resets;

    public boolean i(String cameraId) {
        return cameraId != null && cameraId.equals(this.cameraId);
    }

    public SessionConfig.Builder z(String cameraId, PipelineConfig config, Size size) {
        return new SessionConfig.Builder(cameraId, config, size);
    }

    public void y(SessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
    }

    public void l() {
        resets++;
    }
}
