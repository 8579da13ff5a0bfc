package serialization;

import androidx.fragment.app.x_2;

import annotated.AnnotationInfo;

import java.io.Serializable;

/**
 * Shared zero-length arrays avoid repeated allocation.
 */
public final class Defaults implements Serializable
{
    public final static AnnotationInfo[] EMPTY_ANNOTATIONS = new AnnotationInfo[0];

    public final static x_2[] EMPTY_MIXINS = new x_2[0];
}
