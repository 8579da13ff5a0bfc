// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (a datatransport scheduler holder); only the field it reads.
package n5;

public class k_2 {
    public d7.f_2 i;
}
