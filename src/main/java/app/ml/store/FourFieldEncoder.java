package app.ml.store;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;

/**
 * Encoder for FourFieldRecord values. INSTANCE is created before the static block runs, because
 * static initializers run in source order.
 */
public final class FourFieldEncoder implements ValueEncoder {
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
        FourFieldRecord record = (FourFieldRecord) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
