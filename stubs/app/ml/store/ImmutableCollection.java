// Stand-in for Guava's ImmutableCollection (com.google.common.collect; its copyInto, arrayStart, arrayEnd,
// backingArray and unmodifiableIterator are package-private, so app.ml.store.ImmutableList can only extend a copy):
// a read-only collection; only the members ImmutableList and ImmutableSubList override or call.
package app.ml.store;

import com.google.common.collect.UnmodifiableIterator;
import java.util.AbstractCollection;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection {
    public abstract UnmodifiableIterator unmodifiableIterator();

    public Object[] backingArray() {
        return null;
    }

    public int arrayStart() {
        throw new UnsupportedOperationException();
    }

    public int arrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int copyInto(Object[] dst, int offset) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    @Override
    @Deprecated
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
