// Stand-in for CameraX androidx.camera.core.Preview (CameraX is not served): the preview use case; only the called members.
package androidx.camera.core;

import androidx.camera.view.PreviewView;

public final class Preview extends UseCase {
    private PreviewView.SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(PreviewView.SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        /**
         * Both target setters ignore their argument, while CameraX's builder stores each in the
         * use case's configuration.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
