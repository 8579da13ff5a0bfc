// Stand-in for kotlin-reflect's descriptors.ClassDescriptor as app.core.CoreUtils calls it (kind as an int).
package descriptors;

public interface ClassDescriptor {
    Modality getModality();

    int getKind();
}
