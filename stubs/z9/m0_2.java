// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (Firebase; origin unidentified); only what it casts to.
package z9;

public final class m0_2 {
    public interface a_2 {
    }
}
