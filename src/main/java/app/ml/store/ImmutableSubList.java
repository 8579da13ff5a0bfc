/*
 * A view over a contiguous range of another ImmutableList. Each index is shifted by offset before
 * being read from the parent. The view shares the parent's backing array and reports its own start
 * and end within that array.
 */
package app.ml.store;

public final class ImmutableSubList extends ImmutableList {
    public final transient int offset;
    public final transient int length;
    public final ImmutableList list;

    public ImmutableSubList(ImmutableList immutableList, int offset, int length) {
        this.list = immutableList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against the view's length, not the parent's size, so positions
        // outside the range are rejected even when the parent has them.
        com.google.common.base.Preconditions.checkElementIndex(index, this.length);
        return this.list.get(index + this.offset);
    }

    @Override
    public final int arrayStart() {
        return this.list.arrayStart() + this.offset;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        com.google.common.base.Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        return this.list.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public final int arrayEnd() {
        // The end is the parent's array start plus offset plus length. For parent start 0, offset
        // 2 and length 3 this gives 5.
        return this.list.arrayStart() + this.offset + this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object[] backingArray() {
        return this.list.backingArray();
    }
}
