// Stands in for CameraX's AndroidImageReaderProxy (CameraX is not served), merged by R8 into the
// app's capture pipeline: an android.media.ImageReader seen as an ImageReaderProxy.
package app.capture;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.camera.core.AndroidImageProxy;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

import camera.ImageReaderProxy;

public final class AndroidImageReader implements ImageReaderProxy {
    /**
     * CameraX's proxy holds a lock around every call to its reader, but this stub calls the
     * ImageReader with no lock.
     */
    private final ImageReader reader;

    public AndroidImageReader(ImageReader reader) {
        this.reader = reader;
    }

    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public ImageProxy acquireImage() {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return null;
        }
        return new AndroidImageProxy(image);
    }

    public void setOnImageAvailableListener(ImageReaderProxy.OnImageAvailableListener listener, Executor executor) {
        reader.setOnImageAvailableListener(r -> executor.execute(() -> listener.onImage(this)), new Handler(Looper.getMainLooper()));
    }

    public void close() {
        reader.close();
    }
}
