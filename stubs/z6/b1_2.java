// Stand-in for a Play services flag holder R8 merged into app.http.FirebaseSettingsLoader; only the field it reads.
package z6;

public final class b1_2 {
    public static final b1_2 b = new b1_2();
}
