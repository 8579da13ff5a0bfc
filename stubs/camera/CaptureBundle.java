// Stands in for CameraX's CaptureBundle (CameraX is not served): the stages of one capture request, as
// app.capture.CaptureStageFactory builds them.
package camera;

import java.util.List;

public interface CaptureBundle {
    List<CaptureStage> getStages();
}
