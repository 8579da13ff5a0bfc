package serialization;

import androidx.fragment.app.x_2;

import java.io.Serializable;

import provider.ArrayProvider;
import provider.DeserializerProvider;
import provider.MethodProvider;
import provider.PropertyProvider;
import provider.standard.StandardDeserializers;

import util.ArrayIterator;

/**
 * Shared zero-length arrays avoid a new allocation for each empty result.
 */
public final class Providers implements Serializable
{
    public final static PropertyProvider[] EMPTY_PROPERTIES = new PropertyProvider[0];

    public final static MethodProvider[] EMPTY_METHODS = new MethodProvider[0];

    public final static x_2[] EMPTY_CONTEXTS = new x_2[0];

    public final static ArrayProvider[] EMPTY_ARRAYS = new ArrayProvider[0];

    /**
     * A single StandardDeserializers instance is shared by every user of this array.
     */
    public final static DeserializerProvider[] DEFAULT_DESERIALIZERS =
            new DeserializerProvider[] { new StandardDeserializers() };

    /**
     * Always iterates over an empty array, with a new iterator on each call.
     */
    public final Iterable<PropertyProvider> getProperties() {
        return new ArrayIterator<PropertyProvider>(EMPTY_PROPERTIES);
    }
}
