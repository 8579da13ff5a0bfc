/*
 * Subclasses CaptureCallback without overriding or adding anything, so it behaves exactly as its
 * parent.
 */
package app.capture;

import camera.CaptureCallback;

public final class DefaultCaptureSession extends CaptureCallback {
}
