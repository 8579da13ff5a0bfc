/*
 * Holds one shared ObjectEncoder instance for SixFieldRecord values. When the class loads, it
 * creates a FieldTag property map for TagProperty 1. It wraps that map in turn with
 * tags.TagChain.wrap using 2 through 6, then hands the outermost map to
 * descriptors.FieldProperties.freeze.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class SixFieldEncoder implements ObjectEncoder {
    public static final SixFieldEncoder INSTANCE = new SixFieldEncoder();

    static {
        // nested tag properties for fields 1 through 6
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Arguments of any other types fail these casts with ClassCastException before anything is
        // written.
        SixFieldRecord record = (SixFieldRecord) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
