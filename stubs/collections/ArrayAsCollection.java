// Stand-in for kotlin.collections.ArrayAsCollection, which the Kotlin stdlib keeps package-private.
package collections;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * isVarargs is ignored here, though Kotlin's toArray uses it to decide whether to copy.
 */
public final class ArrayAsCollection extends AbstractCollection {
    private final Object[] values;

    public ArrayAsCollection(Object[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }
}
