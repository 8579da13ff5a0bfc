// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (Firebase; origin unidentified); only what it calls.
package a9;

public interface a_2 {
    Object a();
}
