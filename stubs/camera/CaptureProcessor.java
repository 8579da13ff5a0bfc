// Stands in for CameraX's CaptureProcessor (CameraX is not served), under the name R8 gave it in
// the capture pipeline merged into app/capture: a stage that turns captured images into output
// written to a surface. Only the members the pipeline calls.
package camera;

import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;

public interface CaptureProcessor {
    void attachSurface(Surface surface, int format);

    void configure(Size size);

    void processBundle(ImageProxyBundle bundle);

    void close();

    ListenableFuture<Void> release();
}
