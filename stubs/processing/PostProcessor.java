// Stands in for the CameraX capture stage that post-processes the pipeline's images (CameraX is
// not served); a CaptureProcessor.
package processing;

import camera.CaptureProcessor;

public interface PostProcessor extends CaptureProcessor {
}
