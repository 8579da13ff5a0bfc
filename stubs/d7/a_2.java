// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (Play services tasks Continuation); only what it overrides.
package d7;

public interface a_2 {
    Object g(i_2 task);
}
