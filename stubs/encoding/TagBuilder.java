// Stand-in for the AtProtobuf builder as R8 left it in the app.core Chain*Handler static blocks (its tag set as a
// field, built into the app's @Protobuf stand-in app.ml.store.FieldTag): a field's protobuf tag.
package encoding;

import app.ml.store.FieldTag;
import java.lang.annotation.Annotation;

public final class TagBuilder {
    public int tag;

    /**
     * Tags here compare by identity; AtProtobuf's compare by tag and encoding.
     */
    public FieldTag build() {
        return new Tag(tag);
    }

    /** A built tag: the FieldTag annotation carrying its number. */
    public static final class Tag implements FieldTag {
        public final int tag;

        Tag(int tag) {
            this.tag = tag;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return FieldTag.class;
        }
    }
}
