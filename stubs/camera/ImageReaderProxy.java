// Stands in for CameraX's ImageReaderProxy (CameraX is not served): a reader of camera frames
// that tells a listener when one is ready. Only the members app/capture calls.
package camera;

import androidx.camera.core.ImageProxy;

public interface ImageReaderProxy {
    ImageProxy acquireImage();

    interface OnImageAvailableListener {
        void onImage(ImageReaderProxy imageReader);
    }
}
