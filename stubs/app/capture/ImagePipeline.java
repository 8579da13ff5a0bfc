// Stand-in for the CameraX image reader that app.capture.PipelineImageListener notifies (a MetadataImageReader-style
// owner; the exact class is not identified and CameraX is not served): under its lock it takes the next frame and
// keeps it as the latest, closing the one before.
package app.capture;

import androidx.camera.core.ImageProxy;
import camera.ImageReaderProxy;

public class ImagePipeline {
    public final Object lock = new Object();
    public ImageProxy latest;

    public void handleImageAvailable(ImageReaderProxy imageReader) {
        ImageProxy image = imageReader.acquireImage();
        if (image == null) {
            return;
        }
        if (latest != null) {
            latest.close();
        }
        latest = image;
    }
}
