// Stand-in for a decompiler artefact closing the app.core Chain*Handler static blocks (the last field's
// FieldDescriptor.Builder.withProperty; no real name): files the tag under FieldTag in both property maps.
package fields;

import app.ml.store.FieldTag;
import java.util.Map;

public final class FieldChainEnd {
    private FieldChainEnd() {
    }

    public static void lastField(FieldTag tag, Map map, FieldTag annotation, Map properties) {
        map.put(FieldTag.class, tag);
        properties.put(FieldTag.class, annotation);
    }
}
