// Stand-in for CameraX androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served): the device's camera.
// It keeps the use cases bound to it; a frame given to deliver() goes to each bound ImageAnalysis.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    /** The real one returns a ListenableFuture; a plain Future serves the callers' get(). */
    public static Future<ProcessCameraProvider> getInstance(Context context) {
        return CompletableFuture.completedFuture(INSTANCE);
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // Owner and selector are ignored: use cases stay bound until unbound, not tied to the
        // owner's lifecycle or to one camera as in CameraX.
        bound.addAll(Arrays.asList(useCases));
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }

    /** The camera taking a frame of [picture], what it is pointed at. */
    public void deliver(Bitmap picture) {
        deliver(CameraFrame.of(picture));
    }

    /** The camera taking a frame. */
    public void deliver(ImageProxy image) {
        for (UseCase useCase : new ArrayList<>(bound)) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).deliver(image);
            }
        }
    }
}
