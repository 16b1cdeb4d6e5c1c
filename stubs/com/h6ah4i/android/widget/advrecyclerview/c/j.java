// Stand-in for Advanced RecyclerView's ItemDraggableRange (obfuscated): the positions a drag may span.
package com.h6ah4i.android.widget.advrecyclerview.c;

public class j {
    public final int start;
    public final int end;

    public j(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
