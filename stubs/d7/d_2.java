// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (Play services tasks OnCompleteListener); only what it overrides.
package d7;

public interface d_2 {
    void h(i_2 task);
}
