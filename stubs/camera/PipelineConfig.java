// Stands in for CameraX's ImageAnalysisConfig (CameraX is not served), under the name R8 gave it in
// app/capture/CameraConfigureTask: the analysis use case's configuration; no members are called.
package camera;

public final class PipelineConfig {
}
