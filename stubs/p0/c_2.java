// Stand-in for constraintlayout-core's ConstraintAnchor under the field names R8 left in
// app.http.FirebaseSettingsLoader: the margin (g) and the solver variable (i).
package p0;

public final class c_2 {
    public int g;
    public n0.i_2 i;
}
