// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (datatransport SQLiteEventStore producer); only what it overrides.
package o5;

public final class t_2 {
    public interface c_2 {
        Object c();
    }
}
