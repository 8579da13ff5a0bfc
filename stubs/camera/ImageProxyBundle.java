// Stands in for CameraX's ImageProxyBundle (CameraX is not served): the images of one capture
// request by capture id. Only the members app/capture calls.
package camera;

import androidx.camera.core.ImageProxy;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public interface ImageProxyBundle {
    ListenableFuture<ImageProxy> getImageProxy(int captureId);

    List<Integer> getCaptureIds();
}
