/*
 * Adds mix-in, class override and root-name state to the mapper configuration. The root
 * constructor starts from the default features. The copy constructor keeps every reference and
 * changes only the feature mask.
 */
package serialization;

import com.fasterxml.jackson.databind.introspect.SimpleMixInResolver;

import introspect.ClassOverrides;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.ConfigFeature;

import com.fasterxml.jackson.databind.util.RootNameLookup;

public abstract class ConfigBase<CFG extends ConfigFeature, T extends ConfigBase<CFG, T>>
        extends MapperConfigBase<T>
{
    /**
     * Bitmask of every MapperFeature enabled by default, computed once when the class loads.
     */
    public static final int DEFAULT_FEATURES = featureMask(MapperFeature.class);

    public final ClassOverrides classOverrides;

    public final SimpleMixInResolver mixIns;

    public final RootNameLookup rootNames;

    public final PropertyName rootName;

    public final Class<?> viewClass;

    public final MapHolder attributeRegistry;

    public ConfigBase(BaseSettings base,
            SimpleMixInResolver mixIns, ClassOverrides overrides,
            RootNameLookup rootNames)
    {
        super(base, DEFAULT_FEATURES);
        classOverrides = overrides;
        this.mixIns = mixIns;
        this.rootNames = rootNames;

        // A fresh configuration has no root name, no view class and the shared empty attribute
        // container.
        rootName = null;
        viewClass = null;
        attributeRegistry = MapHolder.MapContainer.EMPTY;
    }

    public ConfigBase(ConfigBase<CFG,T> src, int mapperFeatures)
    {
        super(src, mapperFeatures);
        classOverrides = src.classOverrides;
        mixIns = src.mixIns;
        rootNames = src.rootNames;

        rootName = src.rootName;
        viewClass = src.viewClass;
        attributeRegistry = src.attributeRegistry;
    }

    @Override
    public final Class<?> findMixInClassFor(Class<?> paramClass)
    {
        // Mix-in lookup goes through the class overrides, not through the mixIns resolver held
        // here.
        return this.classOverrides.resolveClass(paramClass);
    }
}
