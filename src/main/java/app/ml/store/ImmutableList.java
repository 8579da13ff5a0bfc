/*
 * An abstract random-access list that cannot be changed; subclasses supply get, size and the
 * backing-array accessors. Every mutator throws UnsupportedOperationException. Equality and
 * hashing follow the java.util.List rules, so an equal ArrayList compares equal. Iteration goes
 * through ListItr over this list. Sublists are ImmutableSubList views, with the shared
 * RegularImmutableList.EMPTY used for empty results.
 */
package app.ml.store;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.UnmodifiableListIterator;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * A single iterator over the empty list, returned for every empty list so iterating one
     * allocates nothing new.
     */
    public static final ListItr EMPTY = new ListItr(RegularImmutableList.EMPTY, 0);

    /**
     * A length of 0 returns the shared EMPTY list. Any other length wraps objArr with that length,
     * for example wrapArray(arr, 3) holds elements 0 to 2.
     */
    public static ImmutableList wrapArray(Object[] objArr, int length) {
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(objArr, length);
    }

    /**
     * Both elements must be non-null: pairOf("a", null) throws NullPointerException with the
     * message "at index 1".
     */
    public static ImmutableList pairOf(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        for (int index = 0; index < 2; index++) {
            if (objArr[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        return wrapArray(objArr, 2);
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Writes the elements into objArr starting at offset and returns the next free slot. With size
     * 3 and offset 2, slots 2 to 4 are filled and 5 is returned, so the caller must leave enough
     * room.
     */
    @Override
    public int copyInto(Object[] objArr, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // When the other list supports RandomAccess, elements are compared by index. Otherwise
        // both lists are walked in step with iterators.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!java.util.Objects.equals(get(i), list.get(i))) {
                    return false;
                }
            }
            return true;
        }
        UnmodifiableListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        // The walk returns true only if both iterators run out together. It returns false on a
        // length mismatch or as soon as one pair of elements is not equal.
        do {
            ListItr listItr = (ListItr) listIterator;
            if (!listItr.hasNext()) {
                if (!it.hasNext()) {
                    return true;
                }
                return false;
            } else if (!it.hasNext()) {
                return false;
            } else {
                same = java.util.Objects.equals(listItr.next(), it.next());
                continue;
            }
        } while (same);
        return false;
    }

    /**
     * Uses the List.hashCode formula, so [a, b] hashes to 31 * (31 + a.hashCode()) + b.hashCode().
     * Each element must be non-null.
     */
    @Override
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = (hash * 31) + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null argument gives -1, so contains(null) is always false.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final UnmodifiableListIterator unmodifiableIterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the last index down, so the highest matching index is returned first.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final UnmodifiableListIterator listIterator(int index) {
        int size = size();
        // An index equal to size is allowed and places the iterator at the end. For an empty list
        // that means index 0 returns EMPTY. Anything outside 0 to size throws with a formatted
        // message.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Strings.lenientFormat(index < 0 ? "%s (%s) must not be negative" : "%s (%s) must not be greater than size (%s)", "index", index, size));
        } else if (isEmpty()) {
            return EMPTY;
        } else {
            return new ListItr(this, index);
        }
    }

    @Override
    @Deprecated
    public final void add(int index, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int index, Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks that 0 <= fromIndex <= toIndex <= size. The full range returns this list and an empty
     * range returns EMPTY. Any other range gives a view, for example subList(1, 3) on five
     * elements is a view with offset 1 and length 2.
     */
    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        int size = size();
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
        int length = toIndex - fromIndex;
        if (length == size) {
            return this;
        }
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }
}
