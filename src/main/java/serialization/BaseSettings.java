package serialization;

import config.DefaultConfig;

import handler.AttributeHandler;

import introspect.ClassIntrospector;
import introspect.TypeResolver;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mapping.AnnotationIntrospector;
import mapping.SubtypeResolver;

import types.TypeFactory;

/**
 * Holds the shared settings, all final and stored exactly as passed without null checks. Configs
 * share one instance by reference.
 */
public final class BaseSettings implements Serializable
{
    /**
     * Shared UTC zone.
     */
    public final static TimeZone UTC = TimeZone.getTimeZone("UTC");

    public final ClassIntrospector classIntrospector;

    public final TypeResolver<?> typeResolver;

    public final AnnotationIntrospector annotationIntrospector;

    public final SubtypeResolver subtypeResolver;

    public final TypeFactory propertyNamingStrategy;

    public final AttributeHandler<?> attributeHandler;

    public final DateFormat dateFormat;

    public final Locale locale;

    public final TimeZone timeZone;

    public final DefaultConfig defaultConfig;

    /**
     * Arguments map to fields by position, not by parameter name, so keep the order when adding a
     * parameter.
     */
    public BaseSettings(ClassIntrospector classIntr, AnnotationIntrospector ai,
            TypeResolver<?> typeFactory, SubtypeResolver typeRes, TypeFactory pnStrategy,
            AttributeHandler<?> attributeHandler,
            DateFormat df, Locale loc, TimeZone tz,
            DefaultConfig defaultCfg)
    {
        classIntrospector = classIntr;
        annotationIntrospector = ai;
        typeResolver = typeFactory;
        subtypeResolver = typeRes;
        propertyNamingStrategy = pnStrategy;
        this.attributeHandler = attributeHandler;
        dateFormat = df;
        locale = loc;
        timeZone = tz;
        defaultConfig = defaultCfg;
    }
}
