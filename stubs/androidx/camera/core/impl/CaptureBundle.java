// Stand-in for CameraX androidx.camera.core.impl.CaptureBundle (CameraX is not served): the stages of one capture
// request, as app.capture.CaptureStageFactory builds them.
package androidx.camera.core.impl;

import java.util.List;

public interface CaptureBundle {
    List<CaptureStage> getCaptureStages();
}
