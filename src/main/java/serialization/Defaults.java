/*
 * Shared zero-length arrays, so callers can use an empty annotation or mix-in list without
 * allocating a new one.
 */
package serialization;

import com.fasterxml.jackson.databind.introspect.SimpleMixInResolver;

import annotated.AnnotationInfo;

import java.io.Serializable;

public final class Defaults implements Serializable
{
    public final static AnnotationInfo[] EMPTY_ANNOTATIONS = new AnnotationInfo[0];

    public final static SimpleMixInResolver[] EMPTY_MIXINS = new SimpleMixInResolver[0];
}
