// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (datatransport-cct LogResponse); only the field it reads.
package g5;

public class h_2 {
    public long a;
}
