package app.capture;

import androidx.camera.core.impl.CameraCaptureCallback;

/**
 * Adds no overrides, so it behaves exactly like CaptureCallback.
 */
public final class DefaultCaptureSession extends CameraCaptureCallback {
}
