// Stand-in for CameraX androidx.camera.view.PreviewView (CameraX is not served): the view the camera preview shows in.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public interface SurfaceProvider {
    }

    private final SurfaceProvider surfaceProvider = new SurfaceProvider() { };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
