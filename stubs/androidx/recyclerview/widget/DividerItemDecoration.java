// Stands in for androidx.recyclerview.widget.DividerItemDecoration (AAR): leaves room for the
// platform list divider after each item and draws it there.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        // Any value other than VERTICAL counts as horizontal; the library throws instead.
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        // A theme without listDivider gets a translucent fallback; the library then leaves no gaps
        // and draws nothing.
        divider = d != null ? d : new ColorDrawable(0x1F000000);
    }

    private int size() {
        int s = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size());
        else outRect.set(0, 0, size(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (RecyclerView.ViewHolder h : parent.holders) {
            View v = h.itemView;
            if (orientation == LinearLayoutManager.VERTICAL) {
                divider.setBounds(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + size());
            } else {
                divider.setBounds(v.getRight(), v.getTop(), v.getRight() + size(), v.getBottom());
            }
            divider.draw(c);
        }
    }
}
