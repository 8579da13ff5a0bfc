// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (CameraX YuvToJpegProcessor; CameraX is not served); only the fields it uses.
package b0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class n {
    public final Object b = new Object();
    public CallbackToFutureAdapter.Completer<Void> i;
}
