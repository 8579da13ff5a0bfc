/*
 * Supplies shared empty provider arrays and one default key deserializer array. deserializers()
 * always yields an empty sequence.
 */
package serialization;

import com.fasterxml.jackson.databind.AbstractTypeResolver;

import java.io.Serializable;

import com.fasterxml.jackson.databind.deser.ValueInstantiators;
import com.fasterxml.jackson.databind.deser.KeyDeserializers;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;

import com.fasterxml.jackson.databind.util.ArrayIterator;

public final class Providers implements Serializable
{
    /**
     * Zero-length arrays shared as the empty default for each provider list.
     */
    public final static Deserializers[] NO_DESERIALIZERS = new Deserializers[0];

    public final static BeanDeserializerModifier[] NO_MODIFIERS = new BeanDeserializerModifier[0];

    public final static AbstractTypeResolver[] NO_ABSTRACT_TYPE_RESOLVERS = new AbstractTypeResolver[0];

    public final static ValueInstantiators[] NO_VALUE_INSTANTIATORS = new ValueInstantiators[0];

    /**
     * A single StdKeyDeserializers instance is shared by every user of this array.
     */
    public final static KeyDeserializers[] DEFAULT_KEY_DESERIALIZERS =
            new KeyDeserializers[] { new StdKeyDeserializers() };

    public final Iterable<Deserializers> deserializers() {
        // Each call returns a new ArrayIterator, so callers never share iteration state. It wraps
        // the zero-length array and yields no elements.
        return new ArrayIterator<Deserializers>(NO_DESERIALIZERS);
    }
}
