// Stands in for CameraX's CaptureStage (CameraX is not served): one stage of a capture request, with the default
// stage (id 0) app.capture.CaptureStageFactory uses.
package camera;

public interface CaptureStage {
    int getId();

    final class DefaultCaptureStage implements CaptureStage {
        @Override
        public int getId() {
            return 0;
        }
    }
}
