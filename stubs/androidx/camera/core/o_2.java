// Stand-in for library code R8 merged into app.callbacks.DispatchCallback (CameraX ProcessingImageReader; CameraX is not served); only the fields it uses.
package androidx.camera.core;

public class o_2 {
    public final Object a = new Object();
    public m0.c_2.a_2 k;
}
