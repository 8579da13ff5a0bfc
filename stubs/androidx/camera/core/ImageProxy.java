// Stand-in for CameraX androidx.camera.core.ImageProxy (CameraX is not served): a camera frame; only the called members.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
