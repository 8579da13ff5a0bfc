// Stands in for CameraX's SessionConfig (CameraX is not served), under the names R8 gave it in
// app/capture/CameraConfigureTask: a capture session's configuration for one camera at one size, its builder
// (g() builds) and the error listener that rebuilds it.
package camera;

import android.util.Size;

public final class SessionConfig {
    public final String cameraId;
    public final PipelineConfig config;
    public final Size size;

    public SessionConfig(String cameraId, PipelineConfig config, Size size) {
        this.cameraId = cameraId;
        this.config = config;
        this.size = size;
    }

    public static final class Builder {
        private final SessionConfig config;

        public Builder(String cameraId, PipelineConfig config, Size size) {
            this.config = new SessionConfig(cameraId, config, size);
        }

        public SessionConfig g() {
            return config;
        }
    }

    public interface ErrorListener {
        void run();
    }
}
