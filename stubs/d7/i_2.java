// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (Play services tasks Task); only what it calls.
package d7;

public abstract class i_2 {
    public abstract Object m(Class<?> exceptionType);
}
