/*
 * Bundles a field name with a map from annotation class to value, and bases equality and hashing
 * on both, so descriptors can be compared or used as keys.
 */
package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Builds a descriptor with an empty, unmodifiable map, so getAnnotation returns null for every
     * class.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    /**
     * Looks the value up by the exact class object passed, and a class with no entry yields null.
     */
    public final <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        return (T) properties.get(annotationClass);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor d = (FieldDescriptor) other;
        return ((name.equals(d.name)) && properties.equals(d.properties));
    }

    @Override
    public final int hashCode() {
        int hash = 31 * name.hashCode();
        return properties.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{" +
                "name=" + name + ", " +
                "properties=" + properties.values() +
                "}";
    }
}
