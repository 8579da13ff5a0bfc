// Stand-in for Guava's AbstractMapBasedMultimap.WrappedCollection (package-private in com.google.common.collect):
// the values of one key of a Multimap, seen as a collection, with the collection it was taken from.
package app.ml.store;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Removing through iterator() leaves totalSize as it is, while Guava's wrapped iterator lowers it.
 */
public class WrappedCollection extends AbstractCollection {
    public final Multimap multimap;
    public final Object key;
    public final Collection delegate;
    public final WrappedCollection ancestor;

    public WrappedCollection(Multimap multimap, Object key, Collection delegate, WrappedCollection ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    @Override
    public Iterator iterator() {
        return delegate.iterator();
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
