// Stands in for CameraX's CameraCaptureCallback (CameraX is not served): the base of capture callbacks, as
// app.capture.DefaultCaptureSession extends it; no members are called.
package camera;

public abstract class CaptureCallback {
}
