// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (firebase-encoders EncodingException); only what it catches.
package na;

public class b_2 extends RuntimeException {
}
