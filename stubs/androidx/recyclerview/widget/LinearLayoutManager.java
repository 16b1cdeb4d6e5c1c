// Stands in for androidx.recyclerview.widget.LinearLayoutManager (AAR): picks a vertical
// or horizontal list in the RecyclerView stand-in and reads positions from it.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Positions come from scanning every item view that the host holds, because this stub's
 * RecyclerView never recycles views. Until the manager is set on a view, each query gives -1.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    final boolean reverse;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public int findFirstVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(true, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(false, true);
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(false, false);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (rv == null) return;
        rv.pendingScrollPosition = position;
        rv.pendingScrollOffset = offset;
        rv.requestLayout();
    }
}
