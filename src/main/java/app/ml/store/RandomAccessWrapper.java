/*
 * A WrappedList that adds the RandomAccess marker and passes all four constructor arguments
 * unchanged to WrappedList.
 */
package app.ml.store;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrapper extends WrappedList implements RandomAccess {
    public RandomAccessWrapper(Multimap multimap, Object obj, List list, WrappedCollection ancestor) {
        super(multimap, obj, list, ancestor);
    }
}
