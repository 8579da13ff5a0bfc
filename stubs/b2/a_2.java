// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (a SQLite database wrapper); only what it calls.
package b2;

public interface a_2 {
    void y(String sql);
}
