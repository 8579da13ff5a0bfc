package app.ml.store;

import app.descriptor.EncoderContext;
import app.descriptor.FieldDescriptor;
import app.descriptor.ValueEncoder;
import java.io.IOException;
import java.util.HashMap;

/**
 * Writes ErrorCodeInfo as a single errorCode field.
 */
public final class ErrorCodeEncoder implements ValueEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        // The descriptor's properties are a map keyed by FieldTag that holds tag 1.
        HashMap map = PropertyMaps.of(FieldTag.class, new TagProperty(1));
        errorCodeDescriptor = new FieldDescriptor("errorCode", androidx.fragment.app.b1_2.e(map), null);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((EncoderContext) obj2).add(errorCodeDescriptor, ((ErrorCodeInfo) obj).errorCode);
    }
}
