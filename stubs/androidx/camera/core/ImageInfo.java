// Stand-in for CameraX androidx.camera.core.ImageInfo (CameraX is not served); only the called members.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
