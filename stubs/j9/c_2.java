// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (Firebase disabled breadcrumb source); only what it tests for.
package j9;

public class c_2 implements b_2 {
    @Override
    public void b(a_2 handler) {
    }
}
