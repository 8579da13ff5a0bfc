// Stand-in for firebase-encoders-proto's ProtobufDataEncoderContext.MAP_KEY_DESC / MAP_VALUE_DESC (private there)
// that app.ml.store.MapEntryEncoder writes a map entry with: key as field 1, value as field 2.
package app.ml.store;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class MapEntryFields {
    public static final FieldDescriptor KEY =
            FieldDescriptor.builder("key").withProperty(new AtProtobuf().tag(1).build()).build();
    public static final FieldDescriptor VALUE =
            FieldDescriptor.builder("value").withProperty(new AtProtobuf().tag(2).build()).build();

    private MapEntryFields() {
    }
}
