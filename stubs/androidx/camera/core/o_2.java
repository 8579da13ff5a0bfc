// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (CameraX ProcessingImageReader; CameraX is not served); only the fields it uses.
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class o_2 {
    public final Object a = new Object();
    public CallbackToFutureAdapter.Completer<Void> k;
}
