// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (a Play services tasks callable); only what it overrides.
package d7;

public interface f_2 {
    Object d();
}
