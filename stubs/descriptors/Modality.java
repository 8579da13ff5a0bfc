// Stand-in for kotlin-reflect's descriptors.Modality; only the constant app.core.CoreUtils reads.
package descriptors;

public enum Modality {
    FINAL
}
