// Stand-in for Guava's ImmutableList.Itr / AbstractIndexedListIterator (package-private in
// com.google.common.collect): a read-only list iterator over an ImmutableList by index.
package app.ml.store;

import com.google.common.collect.UnmodifiableListIterator;
import java.util.NoSuchElementException;

/**
 * Any start position is accepted unchecked here, unlike Guava, which throws
 * IndexOutOfBoundsException for one outside 0 to size.
 */
public final class ListItr extends UnmodifiableListIterator {
    private final ImmutableList list;
    private int position;

    public ListItr(ImmutableList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        return position < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(position++);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return list.get(--position);
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }
}
