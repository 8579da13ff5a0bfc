// Stand-in for constraintlayout-core's ConstraintWidget under the field names R8 left in
// app.http.FirebaseSettingsLoader (R8 turned the dimension behaviours into ints; most real fields are not public):
// anchors I/J/K/L/M (left, top, right, bottom, baseline), behaviours T, resolutions n/o, position Z/a0,
// size V/W, minimum size c0/d0, baseline distance b0, visibility h0.
package p0;

public class d_2 {
    public final c_2 I = new c_2();
    public final c_2 J = new c_2();
    public final c_2 K = new c_2();
    public final c_2 L = new c_2();
    public final c_2 M = new c_2();
    public final int[] T = new int[2];
    public int n = -1;
    public int o = -1;
    public int Z;
    public int a0;
    public int V;
    public int W;
    public int c0;
    public int d0;
    public int b0;
    public int h0;
}
