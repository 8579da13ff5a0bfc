// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (Firebase breadcrumb handler); only what it passes.
package j9;

public interface a_2 {
}
