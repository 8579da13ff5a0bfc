// Stand-in for CameraX androidx.camera.core.impl.Config (CameraX is not served): a use case's option set, as
// app.capture.ConfigSource hands it out; it has no members that caller uses.
package androidx.camera.core.impl;

public interface Config {
}
