// Stand-in for library code R8 merged into app.callbacks.ActivityCallback and ServiceCallback (a datatransport function type); only what they override.
package p5;

public final class b_2 {
    public interface a_2 {
        Object b(Object input);
    }
}
