// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (a datatransport supplier); only what it calls.
package o5;

public interface c_2 {
    Object c();
}
