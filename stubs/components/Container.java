// Stand-in for Firebase's com.google.firebase.components.ComponentContainer as app.core.CoreUtils names it.
package components;

public interface Container {
}
