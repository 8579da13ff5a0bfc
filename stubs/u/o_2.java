// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (origin unidentified); only what it overrides.
package u;

public final class o_2 {
    public interface b_2 {
        Object d();
    }
}
