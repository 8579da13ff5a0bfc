/*
 * Base of the mapper configuration. It holds the shared settings and an integer feature bitmask,
 * answers feature checks with bit tests, and delegates type construction to the settings' type
 * factory. Subclasses supply the introspection, annotation and visibility details.
 */
package serialization;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.fasterxml.jackson.databind.introspect.ClassIntrospector;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import java.io.Serializable;
import java.util.Objects;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.ConfigFeature;

public abstract class MapperConfigBase<T extends MapperConfigBase<T>> implements ClassIntrospector.MixInResolver, Serializable
{
    public final static JsonInclude.Value DEFAULT_INCLUDE =
            JsonInclude.Value.empty();

    public final static JsonFormat.Value DEFAULT_FORMAT =
            JsonFormat.Value.empty();

    public final BaseSettings base;

    /**
     * One bit per MapperFeature, and a set bit means the feature is enabled.
     */
    public final int features;

    public MapperConfigBase(BaseSettings base, int mapperFeatures)
    {
        this.base = base;
        features = mapperFeatures;
    }

    public static <F extends Enum<F> & ConfigFeature>
    int featureMask(Class<F> paramClass)
    {
        int i = 0;

        // ORs together the mask of each constant enabled by default: constants with masks 1, 2 and
        // 4, where the first and third are on, give 5.
        for (ConfigFeature configFeature : paramClass.getEnumConstants())
            if (configFeature.enabledByDefault())
                i |= configFeature.getMask();

        return i;
    }

    public MapperConfigBase(MapperConfigBase<T> prevConfig, int mapperFeatures)
    {

        // The copy keeps the same settings object and takes the new mask as given, without merging
        // the old one.
        this.base = prevConfig.base;

        this.features = mapperFeatures;
    }

    public final boolean canOverrideAccessModifiers() {
        return isEnabled(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public abstract AnnotationIntrospector getAnnotationIntrospector();

    public abstract JsonFormat.Value getDefaultPropertyFormat();

    public abstract VisibilityChecker<?> getDefaultVisibilityChecker();

    public final void assertNotNull() {
        Objects.requireNonNull(this.base);
    }

    public final JavaType constructType(Class<?> paramClass)
    {
        return this.base.typeFactory.constructType(paramClass);
    }

    public final JavaType constructSpecializedType(JavaType paramType, Class<?> paramClass)
    {
        return this.base.typeFactory.constructSpecializedType(paramType, paramClass);
    }

    public final BeanDescription introspectClassAnnotations(Class<?> paramClass) {
        // Builds the JavaType through the type factory, then hands it to the subclass's
        // introspectClass.
        return this.introspectClass(this.constructType(paramClass));
    }

    public abstract BeanDescription introspectClass(JavaType paramType);

    public final boolean isEnabled(MapperFeature feature) {
        // A nonzero result after masking means the feature's bit is set: with features 5, a
        // feature whose mask is 4 is enabled and one whose mask is 2 is not.
        return (features & feature.getMask()) != 0;
    }

    public final boolean isAnnotationProcessingEnabled() {
        return isEnabled(MapperFeature.USE_ANNOTATIONS);
    }
}
