// Stand-in for Firebase's RestrictedComponentContainer (package-private there) as app.core.CoreUtils uses it.
package components;

public interface RestrictedContainer extends Container {
    Object get(Class type);
}
