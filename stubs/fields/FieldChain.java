// Stand-in for a decompiler artefact in the app.core Chain*Handler static blocks (R8 merged one field descriptor's
// property map with the next field's builder; no real name): files the tag under FieldTag, gives the next builder.
package fields;

import app.ml.store.FieldTag;
import encoding.TagBuilder;
import java.util.Map;

public final class FieldChain {
    private FieldChain() {
    }

    public static TagBuilder nextField(FieldTag tag, Map map, FieldTag annotation, Map properties) {
        FieldChainEnd.lastField(tag, map, annotation, properties);
        return new TagBuilder();
    }
}
