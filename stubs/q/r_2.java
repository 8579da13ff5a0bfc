// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (camera2 interop control); only the field it reads.
package q;

import java.util.concurrent.Executor;

public class r_2 {
    public Executor c;
}
