// Stand-in for Firebase's com.google.firebase.components.ComponentFactory as R8 left it in app.core.CoreUtils (method renamed); only what CoreUtils overrides.
package components;

public interface InstanceFactory {
    Object createTypeAdapter(Container container);
}
