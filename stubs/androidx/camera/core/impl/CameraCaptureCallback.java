// Stand-in for CameraX androidx.camera.core.impl.CameraCaptureCallback (CameraX is not served): the base of
// capture callbacks, as app.capture.DefaultCaptureSession extends it; no members are called.
package androidx.camera.core.impl;

public abstract class CameraCaptureCallback {
}
