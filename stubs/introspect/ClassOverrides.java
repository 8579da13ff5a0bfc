// Stand-in for the class-override lookup that serialization.ConfigBase resolves raw types through (Jackson
// internals under an unidentified name): a class maps to its registered override, or to itself.
package introspect;

import java.util.HashMap;
import java.util.Map;

public final class ClassOverrides {
    private final Map<Class<?>, Class<?>> overrides;

    public ClassOverrides(Map<Class<?>, Class<?>> overrides) {
        this.overrides = new HashMap<>(overrides);
    }

    public Class<?> resolveClass(Class<?> type) {
        Class<?> override = overrides.get(type);
        return override != null ? override : type;
    }
}
