// Stand-in for the one-entry property map that R8 inlined into the app.ml.store encoders' static blocks (from
// firebase-encoders' FieldDescriptor.Builder.withProperty): a map from an annotation type to its value.
package app.ml.store;

import java.util.HashMap;

public final class PropertyMaps {
    private PropertyMaps() {
    }

    public static HashMap of(Class key, Object value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
