// Stand-in for the key iterator of Guava's AbstractMapBasedMultimap.KeySet (an anonymous class there): walks the
// map's entries and hands out keys; remove drops the entry, clears its values and lowers the multimap's total.
package app.ml.store;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapIterator implements Iterator {
    private final KeySetView keySet;
    private final Iterator entries;
    private Map.Entry current;

    public MapIterator(KeySetView keySet, Iterator entries) {
        this.keySet = keySet;
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        current = (Map.Entry) entries.next();
        return current.getKey();
    }

    @Override
    public void remove() {
        if (current == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        Collection values = (Collection) current.getValue();
        entries.remove();
        Multimap.decrement(keySet.multimap, values.size());
        values.clear();
        current = null;
    }
}
