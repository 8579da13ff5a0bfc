// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (camera2 interop task); only the constructor it calls.
package q;

public class i_2 implements Runnable {
    public i_2(r_2 control, m0.c_2.a_2 completer, int kind) {
    }

    @Override
    public void run() {
    }
}
