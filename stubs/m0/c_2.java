// Stand-in for library code R8 merged into app.callbacks (androidx.concurrent CallbackToFutureAdapter: Resolver, Completer as R8 renamed them); only what they use.
package m0;

public final class c_2 {
    public interface c_3 {
        Object f(a_2 completer);
    }

    public static final class a_2 {
    }
}
