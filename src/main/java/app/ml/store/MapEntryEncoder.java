package app.ml.store;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;
import java.io.IOException;
import java.util.Map;

/**
 * Writes a map entry as two fields, key first and then value, using the descriptors in
 * MapEntryFields.
 */
public final class MapEntryEncoder implements ValueEncoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        Map.Entry entry = (Map.Entry) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(MapEntryFields.KEY, entry.getKey());
        context.add(MapEntryFields.VALUE, entry.getValue());
    }
}
