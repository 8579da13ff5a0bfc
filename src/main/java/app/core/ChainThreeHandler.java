/*
 * Provides a shared ObjectEncoder for ChainThreeRecord values and, when the class loads, builds
 * five field tags numbered 1 to 5 in order. Each tag is built from a TagBuilder and paired with a
 * new empty HashMap. The tag and map, each passed twice, go to FieldChain.nextField, whose
 * returned builder takes the next tag number.
 */
package app.core;

import java.util.HashMap;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

import app.ml.store.FieldTag;
import encoding.TagBuilder;
import fields.FieldChain;
import fields.FieldChainEnd;

public final class ChainThreeHandler implements ObjectEncoder {
    public static final ChainThreeHandler INSTANCE = new ChainThreeHandler();

    @Override
    public final void encode(Object value, Object context) {
        // Both casts run first, so a mismatched value or context type throws ClassCastException.
        ChainThreeRecord target = (ChainThreeRecord) value;
        ObjectEncoderContext handlerContext = (ObjectEncoderContext) context;
        throw null;
    }

    // Builds the field tags 1..5 in sequence.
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
        TagBuilder builder3 = FieldChain.nextField(tag2, map2, tag2, map2);
        builder3.tag = 4;
        FieldTag tag3 = builder3.build();
        HashMap map3 = new HashMap<>();
        TagBuilder builder4 = FieldChain.nextField(tag3, map3, tag3, map3);
        builder4.tag = 5;
        FieldTag tag4 = builder4.build();
        HashMap map4 = new HashMap<>();
        // Only the fifth tag goes to FieldChainEnd.lastField, and its result is discarded.
        FieldChainEnd.lastField(tag4, map4, tag4, map4);
    }
}
