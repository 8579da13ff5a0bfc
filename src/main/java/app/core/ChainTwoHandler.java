/*
 * Provides a shared ObjectEncoder for ChainTwoRecord values and, when the class loads, builds
 * three field tags numbered 1 to 3 in order. Each tag is paired with a new empty HashMap and
 * handed to FieldChain.nextField, whose returned TagBuilder receives the next tag number.
 */
package app.core;

import java.util.HashMap;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

import app.ml.store.FieldTag;
import encoding.TagBuilder;
import fields.FieldChain;
import fields.FieldChainEnd;

public final class ChainTwoHandler implements ObjectEncoder {
    public static final ChainTwoHandler INSTANCE = new ChainTwoHandler();

    @Override
    public final void encode(Object value, Object context) {
        // Both casts run first, so a mismatched value or context type throws ClassCastException.
        ChainTwoRecord target = (ChainTwoRecord) value;
        ObjectEncoderContext handlerContext = (ObjectEncoderContext) context;
        throw null;
    }

    // Builds the field tags 1..3 in sequence.
    static {
        TagBuilder builder = new TagBuilder();
        builder.tag = 1;
        FieldTag tag = builder.build();
        HashMap map = new HashMap<>();
        TagBuilder builder1 = FieldChain.nextField(tag, map, tag, map);
        builder1.tag = 2;
        FieldTag tag1 = builder1.build();
        HashMap map1 = new HashMap<>();
        TagBuilder builder2 = FieldChain.nextField(tag1, map1, tag1, map1);
        builder2.tag = 3;
        FieldTag tag2 = builder2.build();
        HashMap map2 = new HashMap<>();
        // Only the third tag goes to FieldChainEnd.lastField, and its result is not kept.
        FieldChainEnd.lastField(tag2, map2, tag2, map2);
    }
}
