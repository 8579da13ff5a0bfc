// Stand-in for a Play services flag supplier interface R8 merged into app.http.FirebaseSettingsLoader; only what it overrides.
package z6;

public interface z0_2 {
    Object a();
}
