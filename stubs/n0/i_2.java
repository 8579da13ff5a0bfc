// Stand-in for constraintlayout-core's SolverVariable under the field layout R8 left in
// app.http.FirebaseSettingsLoader (the real fields are not public): a solver variable and its computed value.
package n0;

public final class i_2 {
    public final Object owner;
    public int value;
    public boolean fixed;

    public i_2(Object owner) {
        this.owner = owner;
    }
}
