/*
 * Encodes a Map.Entry as two fields, the key first and then the value, under the descriptors
 * MapEntryFields.KEY and MapEntryFields.VALUE.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A value that is not a Map.Entry fails this cast with ClassCastException.
        Map.Entry entry = (Map.Entry) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        context.add(MapEntryFields.KEY, entry.getKey());
        context.add(MapEntryFields.VALUE, entry.getValue());
    }
}
