// Stand-in for CameraX androidx.camera.core.CameraFilter (CameraX is not served).
package androidx.camera.core;

public interface CameraFilter {
}
