// Stand-in for CameraX androidx.camera.core.impl.ImageReaderProxy (CameraX is not served): a source of camera
// frames and its image-available listener, as app.capture's listeners use them.
package androidx.camera.core.impl;

import androidx.camera.core.ImageProxy;

public interface ImageReaderProxy {
    ImageProxy acquireNextImage();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy imageReader);
    }
}
