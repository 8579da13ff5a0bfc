/*
 * Holds one shared ObjectEncoder for ThreeFieldRecord values. When the class loads, it nests
 * FieldTag property maps from TagProperty 1 outward, wrapping them with tags.TagChain.wrap for 2
 * and 3. It passes the result to descriptors.FieldProperties.freeze.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class ThreeFieldEncoder implements ObjectEncoder {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        // nested tag properties for fields 1 through 3
        descriptors.FieldProperties.freeze(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class,
                tags.TagChain.wrap(PropertyMaps.of(FieldTag.class, new TagProperty(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Arguments that are not a ThreeFieldRecord and an ObjectEncoderContext fail here with
        // ClassCastException.
        ThreeFieldRecord record = (ThreeFieldRecord) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
