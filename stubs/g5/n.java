// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (datatransport-cct LogResponse parser); only what it calls.
package g5;

import java.io.Reader;

public final class n {
    public static Object a(Reader reader) {
        return new h_2();
    }
}
