// Stand-in for CameraX androidx.camera.core.UseCase (CameraX is not served): the base of what binds to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
