// Stand-in for ML Kit's internal proto transformer (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ProtoEventProvider hands to datatransport: the payload is already encoded bytes.
package proto;

import com.google.android.datatransport.Transformer;

public final class ProtoTransformers {
    public static final Transformer<byte[], byte[]> PROTO = bytes -> bytes;

    private ProtoTransformers() {
    }
}
