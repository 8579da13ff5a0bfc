// Stands in for a CameraX lambda R8 merged into one class (CameraX is not served): hands one
// image of the combined capture pipeline to its second stage, then lets the pipeline finish a
// close that waited for it.
package runnables;

import androidx.camera.core.ImageProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

import app.capture.CombinedImageProcessor;
import camera.ImageProxyBundle;

public final class ImageRunnable implements Runnable {
    private final CombinedImageProcessor processor;
    private final ImageProxy image;

    public ImageRunnable(CombinedImageProcessor processor, ImageProxy image, int kind) {
        this.processor = processor;
        this.image = image;
    }

    @Override
    public void run() {
        boolean closed;
        synchronized (processor.lock) {
            closed = processor.closed;
        }
        if (!closed) {
            processor.secondInput.processBundle(new ImageProxyBundle() {
                @Override
                public ListenableFuture<ImageProxy> getImageProxy(int captureId) {
                    return CallbackToFutureAdapter.getFuture(completer -> completer.set(image));
                }

                @Override
                public List<Integer> getCaptureIds() {
                    return Collections.singletonList(0);
                }
            });
        }
        synchronized (processor.lock) {
            processor.processing = false;
        }
        processor.finishClose();
    }
}
