// Stand-in for CameraX androidx.camera.core.impl.LensFacingCameraFilter (CameraX is not served): keeps cameras facing one way.
package androidx.camera.core.impl;

import androidx.camera.core.CameraFilter;

public class LensFacingCameraFilter implements CameraFilter {
    private final int lensFacing;

    public LensFacingCameraFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
