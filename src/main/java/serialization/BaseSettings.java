/*
 * Holds an immutable bundle of shared serialization components and formatting defaults:
 * introspection, visibility, subtype and type resolution, date format, locale, time zone and
 * Base64 variant. Configuration objects keep one instance and read from it, as with the type
 * factory used to construct types.
 */
package serialization;

import com.fasterxml.jackson.core.Base64Variant;

import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;

import com.fasterxml.jackson.databind.introspect.ClassIntrospector;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.jsontype.SubtypeResolver;

import com.fasterxml.jackson.databind.type.TypeFactory;

public final class BaseSettings implements Serializable
{
    /**
     * Shared UTC time zone constant, independent of the time zone held by an instance.
     */
    public final static TimeZone UTC = TimeZone.getTimeZone("UTC");

    public final ClassIntrospector classIntrospector;

    public final VisibilityChecker<?> visibilityChecker;

    public final AnnotationIntrospector annotationIntrospector;

    public final SubtypeResolver subtypeResolver;

    public final TypeFactory typeFactory;

    public final TypeResolverBuilder<?> typeResolverBuilder;

    public final DateFormat dateFormat;

    public final Locale locale;

    public final TimeZone timeZone;

    public final Base64Variant defaultBase64;

    /**
     * The arguments come in a different order from the field declarations, with the annotation
     * introspector second and the visibility checker third. Each is stored as passed, with no null
     * checks.
     */
    public BaseSettings(ClassIntrospector classIntr, AnnotationIntrospector ai,
            VisibilityChecker<?> vc, SubtypeResolver typeRes, TypeFactory tf,
            TypeResolverBuilder<?> typer,
            DateFormat df, Locale loc, TimeZone tz,
            Base64Variant base64)
    {
        classIntrospector = classIntr;
        annotationIntrospector = ai;
        visibilityChecker = vc;
        subtypeResolver = typeRes;
        typeFactory = tf;
        typeResolverBuilder = typer;
        dateFormat = df;
        locale = loc;
        timeZone = tz;
        defaultBase64 = base64;
    }
}
