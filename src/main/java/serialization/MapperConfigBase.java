package serialization;

import annotation.Format;
import annotation.Include;

import introspect.ClassIntrospector;
import introspect.TypeResolver;

import java.io.Serializable;
import java.util.Objects;

import mapping.AnnotationIntrospector;
import mapping.ClassDescription;
import mapping.MapperFeature;
import mapping.TypeDescriptor;

/**
 * Holds the base settings and a bitmask of enabled MapperFeatures. Copies replace only the mask.
 */
public abstract class MapperConfigBase<T extends MapperConfigBase<T>> implements ClassIntrospector.ClassResolver, Serializable
{
    public final static Include.Value DEFAULT_INCLUDE =
            Include.Value.DEFAULT;

    public final static Format.Value DEFAULT_TYPE =
            Format.Value.DEFAULT;

    public final BaseSettings annotationIntrospector;

    public final int features;

    public MapperConfigBase(BaseSettings base, int mapperFeatures)
    {
        annotationIntrospector = base;
        features = mapperFeatures;
    }

    public static <F extends Enum<F> & ConfigFeature>
    int featureMask(Class<F> paramClass)
    {
        int i = 0;

        for (ConfigFeature configFeature : paramClass.getEnumConstants())
            if (configFeature.enabledByDefault())
                i |= configFeature.getMask();

        return i;
    }

    /**
     * Shares the previous config's settings by reference and takes a new feature mask.
     */
    public MapperConfigBase(MapperConfigBase<T> prevConfig, int mapperFeatures)
    {

        this.annotationIntrospector = prevConfig.annotationIntrospector;

        this.features = mapperFeatures;
    }

    public final boolean canOverrideAccessModifiers() {
        return isEnabled(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public abstract AnnotationIntrospector getAnnotationIntrospector();

    public abstract Format.Value getDefaultPropertyInclusion();

    public abstract TypeResolver<?> getTypeFactoryAccess();

    /**
     * Throws NullPointerException when no base settings are held.
     */
    public final void assertNotNull() {
        Objects.requireNonNull(this.annotationIntrospector);
    }

    public final TypeDescriptor constructType(Class<?> paramClass)
    {
        // Type construction goes through the TypeFactory held in the base settings.
        return this.annotationIntrospector.propertyNamingStrategy.constructType(paramClass);
    }

    public final TypeDescriptor constructSpecializedType(TypeDescriptor paramType, Class<?> paramClass)
    {
        return this.annotationIntrospector.propertyNamingStrategy.constructSpecializedType(paramType, paramClass);
    }

    public final ClassDescription introspectClassAnnotations(Class<?> paramClass) {
        return this.introspectClass(this.constructType(paramClass));
    }

    public abstract ClassDescription introspectClass(TypeDescriptor paramType);

    public final boolean isEnabled(MapperFeature paramDeserializationFeature) {
        // True when any bit of the feature's mask is set.
        return (features & paramDeserializationFeature.mask) != 0;
    }

    public final boolean isAnnotationProcessingEnabled() {
        return isEnabled(MapperFeature.USE_ANNOTATIONS);
    }
}
