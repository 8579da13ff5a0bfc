// Stand-in for ML Kit's internal JSON transformer (ML Kit ships it only under an obfuscated name) that
// app.ml.store.JsonEventProvider hands to datatransport: the payload is already encoded bytes.
package helpers;

import com.google.android.datatransport.Transformer;

public final class Transformers {
    public static final Transformer<byte[], byte[]> JSON = bytes -> bytes;

    private Transformers() {
    }
}
