// Stand-in for Guava's Maps.KeySet (package-private in com.google.common.collect): a key set view over a map;
// app.ml.store.KeySetView extends it.
package app.ml.store;

import java.util.AbstractSet;
import java.util.Map;

public abstract class MapKeySet extends AbstractSet {
    public final Map map;

    public MapKeySet(Map map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }
}
