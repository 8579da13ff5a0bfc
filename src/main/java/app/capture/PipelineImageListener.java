/*
 * Forwards each image-available event from a reader to its ImagePipeline.
 */
package app.capture;

import camera.ImageReaderProxy;

public final class PipelineImageListener implements ImageReaderProxy.OnImageAvailableListener {

    public final ImagePipeline pipeline;

    public PipelineImageListener(ImagePipeline pipeline) {
        super();
        this.pipeline = pipeline;
    }

    @Override
    public final void onImage(ImageReaderProxy imageReader) {
        ImagePipeline pipeline = this.pipeline;
        // Holding the pipeline's own lock serialises this handling with any other code that takes
        // the same lock.
        synchronized(pipeline.lock) {
            pipeline.handleImageAvailable(imageReader);
        }

    }
}
