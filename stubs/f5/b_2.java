// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (datatransport-cct CctTransportBackend with its HttpRequest and HttpResponse); only what it uses.
package f5;

import java.io.Writer;
import java.net.URL;

public class b_2 {
    public interface Encoder {
        void b(Object value, Writer writer) throws java.io.IOException;
    }

    public Encoder a;
    public int g;

    public static class a_2 {
        public URL a;
        public Object b;
        public String c;
    }

    public static class b_3 {
        /**
         * Drops its arguments; CCT's HttpResponse keeps the code, redirect and wait.
         */
        public b_3(int code, URL redirect, long nextRequestMillis) {
        }
    }
}
