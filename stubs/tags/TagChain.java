// Stand-in for a decompiler artefact in the app.ml.store encoders' static blocks (R8 merged one field descriptor's
// property map with the next field's AtProtobuf builder; no real name): takes the finished map, gives the next tag.
package tags;

import app.ml.store.TagProperty;
import java.util.Map;

public final class TagChain {
    private TagChain() {
    }

    public static TagProperty wrap(Map previous, int tag) {
        return new TagProperty(tag);
    }
}
