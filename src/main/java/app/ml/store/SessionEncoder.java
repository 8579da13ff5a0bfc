/*
 * Holds one shared ObjectEncoder instance for SessionRecord values. When the class loads, it nests
 * FieldTag property maps from TagProperty 1 outward, wrapping them with tags.TagChain.wrap for 2
 * through 5. The result goes to descriptors.FieldProperties.freeze.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    static {
        // nested tag properties for fields 1 through 5
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value that is not a SessionRecord, or a context that is not an ObjectEncoderContext,
        // throws ClassCastException here.
        SessionRecord record = (SessionRecord) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
