// Stands in for CameraX's Config (CameraX is not served): a use case's option set, as app.capture.ConfigSource
// hands it out; no members are called.
package camera;

public interface Config {
}
