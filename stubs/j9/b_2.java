// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (Firebase breadcrumb source); only what it overrides.
package j9;

public interface b_2 {
    void b(a_2 handler);
}
