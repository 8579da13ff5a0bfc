// Stand-in for firebase-encoders-proto's AtProtobuf.ProtobufImpl (private there), which the app.ml.store encoders
// construct directly: a field's protobuf tag, kept as the real @Protobuf value AtProtobuf builds.
package app.ml.store;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class TagProperty {
    public final Protobuf protobuf;

    public TagProperty(int tag) {
        this.protobuf = new AtProtobuf().tag(tag).build();
    }
}
