// Stand-in for CameraX androidx.camera.core.AndroidImageProxy (CameraX is not served): an android.media.Image seen as
// an ImageProxy, upright (rotation 0); closing the proxy closes the image.
package androidx.camera.core;

import android.media.Image;

public final class AndroidImageProxy implements ImageProxy {
    private final Image image;

    public AndroidImageProxy(Image image) {
        this.image = image;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    @Override
    public void close() {
        image.close();
    }
}
