// Stand-in for the read-only copy that firebase-encoders' FieldDescriptor.Builder.build makes of a field's
// properties, as R8 left it in the app.ml.store encoders' static blocks.
package descriptors;

import java.util.Collections;
import java.util.Map;

public final class FieldProperties {
    private FieldProperties() {
    }

    /**
     * Unlike firebase-encoders, wraps without copying first.
     */
    public static Map freeze(Map properties) {
        return Collections.unmodifiableMap(properties);
    }
}
