// Stand-in for Guava's RegularImmutableList (package-private in com.google.common.collect): the array-backed
// ImmutableList that ImmutableList.wrapArray builds, with its shared EMPTY list.
package app.ml.store;

import com.google.common.base.Preconditions;

public final class RegularImmutableList extends ImmutableList {
    public static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

    private final transient Object[] array;
    private final transient int size;

    public RegularImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object get(int index) {
        Preconditions.checkElementIndex(index, size);
        return array[index];
    }

    @Override
    public Object[] backingArray() {
        return array;
    }

    @Override
    public int arrayStart() {
        return 0;
    }

    @Override
    public int arrayEnd() {
        return size;
    }

    @Override
    public int copyInto(Object[] dst, int offset) {
        System.arraycopy(array, 0, dst, offset, size);
        return offset + size;
    }
}
