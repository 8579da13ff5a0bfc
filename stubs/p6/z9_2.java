// Stand-in for a Play services flag registry R8 merged into app.http.FirebaseSettingsLoader: a flag holder whose
// supplier hands back the flags and a flag's value; only the members it reads.
package p6;

public final class z9_2 {
    public static final z9_2 t = new z9_2();

    private Object value;

    public z9_2 a() {
        return this;
    }

    public Object e() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
