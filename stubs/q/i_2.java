// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (camera2 interop task); only the constructor it calls.
package q;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class i_2 implements Runnable {
    public i_2(r_2 control, CallbackToFutureAdapter.Completer<Void> completer, int kind) {
    }

    @Override
    public void run() {
    }
}
