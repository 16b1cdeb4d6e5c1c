// Stands in for androidx.recyclerview.widget.LinearLayoutManager (AAR; obfuscated members kept):
// picks a vertical or horizontal list in the RecyclerView stand-in and reads positions from it.
package androidx.recyclerview.widget;

import android.content.Context;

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

    public int e2() {
        return rv == null ? -1 : rv.visible(true, false);
    }

    public int f2() {
        return rv == null ? -1 : rv.visible(false, true);
    }

    public int i2() {
        return findLastVisibleItemPosition();
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(false, false);
    }

    public void H2(int position, int offset) {
        if (rv == null) return;
        rv.pendingScrollPosition = position;
        rv.pendingScrollOffset = offset;
        rv.requestLayout();
    }
}
