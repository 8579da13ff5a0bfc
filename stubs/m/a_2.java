// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (origin unidentified); only what it overrides.
package m;

public interface a_2 {
    void c(Object input);
}
