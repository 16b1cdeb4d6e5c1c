// Stands in for androidx.recyclerview.widget.GridLayoutManager (AAR): the RecyclerView stand-in lays
// its items out in rows of spanCount equal cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * One cell per item; no SpanSizeLookup.
     */
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
