/*
 * Receives each new image from the combined processor's reader and hands it, together with that
 * processor, to the processor's executor as an ImageRunnable.
 */
package app.capture;

import java.util.concurrent.RejectedExecutionException;

import androidx.camera.core.ImageProxy;
import camera.ImageReaderProxy;
import runnables.ImageRunnable;

public final class ImageProcessorCallback implements ImageReaderProxy.OnImageAvailableListener {

    public final CombinedImageProcessor processor;

    public ImageProcessorCallback(CombinedImageProcessor processor) {
        super();
        this.processor = processor;
    }

    @Override
    public final void onImage(ImageReaderProxy imageReader) {
        CombinedImageProcessor processor = this.processor;
        ImageProxy image = imageReader.acquireImage();
        try {
            // If the executor refuses the task, the image is closed here, so the acquired image is
            // not left open.
            processor.executor.execute(new ImageRunnable(processor, image, 1));
        } catch (RejectedExecutionException e) {
            Logger.log("CaptureProcessorPipeline", "The executor for post-processing might have been shut" + "ting down or terminated!");
            image.close();
        }
    }
}
