/*
 * Wraps an attribute map with an optional transient map, which is not serialized and so is null
 * after deserialization. EMPTY shares an immutable empty map, and NULL_MARKER is a unique sentinel
 * object.
 */
package serialization;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public abstract class MapHolder {
    public static final class MapContainer extends MapHolder implements Serializable {
        public static final MapContainer EMPTY = new MapContainer(Collections.emptyMap());

        public static final Object NULL_MARKER = new Object();

        public final Map<?, ?> map;
        public transient Map<Object, Object> transientMap;

        public MapContainer(Map<?, ?> map) {
            this.map = map;
            this.transientMap = null;
        }

        public MapContainer(Map<?, ?> map, Map<Object, Object> transientMap) {
            this.map = map;
            this.transientMap = transientMap;
        }
    }
}
