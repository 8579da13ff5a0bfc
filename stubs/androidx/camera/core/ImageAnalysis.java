// Stand-in for CameraX androidx.camera.core.ImageAnalysis (CameraX is not served): hands each camera frame to the
// analyzer on its executor; only the called members.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** The stand-in camera's frame arriving. */
    public void deliver(ImageProxy image) {
        Analyzer target = analyzer;
        if (target != null) {
            // Every frame is queued to the executor; CameraX's default backpressure keeps only the
            // latest frame while the analyzer is busy.
            executor.execute(() -> target.analyze(image));
        }
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
