// Stand-in for library code R8 merged into app.callbacks.ActivityCallback and DispatchCallback (Firebase deferred proxy); only the fields they read.
package g9;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public i9.a_2 a;
    public j9.b_2 b;
    public final List<j9.a_2> c = new ArrayList<>();
}
