// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (androidx.lifecycle MediatorLiveData source); only what it calls.
package j0;

public interface a_2 {
    void k(Object value);
}
