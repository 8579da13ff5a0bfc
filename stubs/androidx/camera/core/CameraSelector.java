// Stand-in for CameraX androidx.camera.core.CameraSelector (CameraX is not served): the filters that choose a camera.
package androidx.camera.core;

import java.util.LinkedHashSet;

public final class CameraSelector {
    private final LinkedHashSet<CameraFilter> cameraFilterSet;

    public CameraSelector(LinkedHashSet<CameraFilter> cameraFilterSet) {
        this.cameraFilterSet = cameraFilterSet;
    }

    public LinkedHashSet<CameraFilter> getCameraFilterSet() {
        return cameraFilterSet;
    }
}
