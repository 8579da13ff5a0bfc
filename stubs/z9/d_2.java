// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (Firebase; origin unidentified); only what it calls.
package z9;

public interface d_2 {
    void a(Object id);
}
