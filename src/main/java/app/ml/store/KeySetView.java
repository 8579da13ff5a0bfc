/*
 * A key-set view over a multimap's map from key to value collection. Lookups, equality and hashing
 * defer to the backing map's key set. Removals clear the removed collection and lower the
 * multimap's total through Multimap.decrement.
 */
package app.ml.store;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class KeySetView extends MapKeySet {

    public final Multimap multimap;

    public KeySetView(Multimap multimap, Map map) {
        super(map);
        this.multimap = multimap;
    }

    @Override
    public final void clear() {
        // Clears the view by removing each entry through MapIterator, not by clearing the backing
        // map directly.
        Iterator it = iterator();
        while (true) {
            MapIterator mapIterator = (MapIterator) it;
            if (mapIterator.hasNext()) {
                mapIterator.next();
                mapIterator.remove();
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final Iterator iterator() {
        Iterator it = this.map.entrySet().iterator();
        return new MapIterator(this, it);
    }

    @Override
    public final boolean remove(Object obj) {
        // An absent key returns false. Otherwise its collection is emptied and the multimap is
        // decremented by the collection's former size.
        Collection collection = (Collection) this.map.remove(obj);
        if (collection == null) {
            return false;
        }
        int size = collection.size();
        collection.clear();
        Multimap.decrement(this.multimap, size);
        // A key mapped to an empty collection is still removed from the map, but the method
        // returns false.
        if (size > 0) {
            return true;
        }
        return false;
    }
}
