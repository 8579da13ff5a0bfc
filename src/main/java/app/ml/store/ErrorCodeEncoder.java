/*
 * Encodes an ErrorCodeInfo by writing its errorCode value as one field. That field's descriptor is
 * named "errorCode" and carries protobuf tag 1.
 */
package app.ml.store;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        HashMap map = PropertyMaps.of(FieldTag.class, new TagProperty(1));
        // The descriptor is built once at class initialisation and shared by every encode call
        // through the static field.
        errorCodeDescriptor = FieldDescriptor.builder("errorCode").withProperty(new AtProtobuf().tag(1).build()).build();
    }

    /**
     * The first argument must be an ErrorCodeInfo and the second an ObjectEncoderContext, or the
     * casts throw ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((ObjectEncoderContext) obj2).add(errorCodeDescriptor, ((ErrorCodeInfo) obj).errorCode);
    }
}
