// Stand-in for Guava's AbstractMapBasedMultimap.WrappedList (package-private in com.google.common.collect): the
// values of one key of a Multimap as a list; app.ml.store.RandomAccessWrapper extends it.
package app.ml.store;

import java.util.List;

public class WrappedList extends WrappedCollection {
    public WrappedList(Multimap multimap, Object key, List delegate, WrappedCollection ancestor) {
        super(multimap, key, delegate, ancestor);
    }

    public Object get(int index) {
        return ((List) delegate).get(index);
    }
}
