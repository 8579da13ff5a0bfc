// Stand-in for constraintlayout-core's ConstraintWidgetContainer under the member names R8 left in
// app.http.FirebaseSettingsLoader: getWidth (o) and getHeight (k) of the container widget.
package p0;

public class e_2 extends d_2 {
    public int o() {
        return V;
    }

    public int k() {
        return W;
    }
}
