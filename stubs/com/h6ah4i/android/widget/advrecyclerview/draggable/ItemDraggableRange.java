// Stand-in for Advanced RecyclerView's ItemDraggableRange: the positions a drag may span.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

public class ItemDraggableRange {
    public final int start;
    public final int end;

    public ItemDraggableRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
