/*
 * Holds one shared ObjectEncoder for TripleFieldRecord values. When the class loads, it builds a
 * FieldTag property map for TagProperty 1 and wraps it with tags.TagChain.wrap for 2 and then 3.
 * The result goes to descriptors.FieldProperties.freeze.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class TripleFieldEncoder implements ObjectEncoder {
    public static final TripleFieldEncoder INSTANCE = new TripleFieldEncoder();

    static {
        // nested tag properties for fields 1 through 3
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value that is not a TripleFieldRecord, or a context of another type, throws
        // ClassCastException at these casts.
        TripleFieldRecord record = (TripleFieldRecord) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
