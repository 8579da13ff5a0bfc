package app.ml.store;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;

/**
 * Encoder for TripleFieldRecord values. INSTANCE is created before the static block, because
 * static initializers run in source order.
 */
public final class TripleFieldEncoder implements ValueEncoder {
    public static final TripleFieldEncoder INSTANCE = new TripleFieldEncoder();

    static {
        // nested tag properties for fields 1 through 3
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        TripleFieldRecord record = (TripleFieldRecord) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
