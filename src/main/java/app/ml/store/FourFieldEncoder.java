/*
 * Holds a single shared ObjectEncoder for FourFieldRecord values. Its static initialiser nests
 * PropertyMaps keyed by FieldTag, from TagProperty 1 outward through tags.TagChain.wrap with 2, 3
 * and 4. It passes the outermost map to descriptors.FieldProperties.freeze.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class FourFieldEncoder implements ObjectEncoder {
    public static final FourFieldEncoder INSTANCE = new FourFieldEncoder();

    static {
        // nested tag properties for fields 1 through 4
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The casts fix the argument types: a value that is not a FourFieldRecord, or a context
        // that is not an ObjectEncoderContext, throws ClassCastException here.
        FourFieldRecord record = (FourFieldRecord) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
