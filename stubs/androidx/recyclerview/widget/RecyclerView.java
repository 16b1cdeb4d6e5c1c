// Stands in for androidx.recyclerview.widget.RecyclerView (AAR), with the nested classes the code calls:
// a scrolling LinearLayout that creates and binds a holder for every item of its adapter and rebinds
// on notify*.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this keeps one view for every adapter item inside a ScrollView or
 * HorizontalScrollView and never recycles any of them. It also applies notify* changes at once,
 * where the library waits for its next layout pass.
 */
public class RecyclerView extends FrameLayout {
    private static final int ALL = 0, CHANGED = 1, INSERTED = 2, REMOVED = 3, MOVED = 4;
    private static final State STATE = new State();

    private final LinearLayout content;
    private ViewGroup scroller;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    final List<ViewHolder> holders = new ArrayList<>();
    final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private boolean updating, pendingAll, captured;
    int layoutCount;
    int pendingScrollPosition = -1, pendingScrollOffset;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        content = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                for (ItemDecoration d : new ArrayList<>(decorations)) d.onDraw(canvas, RecyclerView.this, STATE);
                super.dispatchDraw(canvas);
                for (ItemDecoration d : new ArrayList<>(decorations)) d.onDrawOver(canvas, RecyclerView.this, STATE);
            }
        };
        useScroller(LinearLayoutManager.VERTICAL);
    }

    private void useScroller(int orientation) {
        if (scroller != null) {
            scroller.removeView(content);
            removeView(scroller);
        }
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (vertical) {
            scroller = new ScrollView(getContext()) {
                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    dispatchScrolled(l - oldl, t - oldt);
                }
            };
        } else {
            scroller = new HorizontalScrollView(getContext()) {
                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    dispatchScrolled(l - oldl, t - oldt);
                }
            };
        }
        scroller.setVerticalScrollBarEnabled(vertical);
        scroller.setHorizontalScrollBarEnabled(!vertical);
        scroller.addView(content, vertical
                ? new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        super.addView(scroller, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.hosts.remove(this);
        holders.clear();
        adapter = newAdapter;
        if (adapter != null) adapter.hosts.add(this);
        update(ALL, 0, 0);
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) layoutManager.rv = null;
        layoutManager = manager;
        if (manager != null) manager.rv = this;
        int orientation = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).getOrientation() : LinearLayoutManager.VERTICAL;
        if ((content.getOrientation() == LinearLayout.VERTICAL) != (orientation == LinearLayoutManager.VERTICAL)) {
            useScroller(orientation);
        }
        relayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The flag is ignored here. The library records it so that item changes which cannot alter the
     * list's size skip a full relayout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The animator is stored but never run, so item changes appear at once, where the library
     * would animate them with it.
     */
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        relayout();
    }

    /**
     * This is package-private here, while the library's removeItemDecoration is public.
     */
    void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        relayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Adapter position of an item view (or of the item holding the given view), -1 if none. */
    public int getChildAdapterPosition(View view) {
        for (ViewHolder h : holders) if (h.itemView == view) return h.pos;
        return -1;
    }

    // Brings the holders in line with the adapter after a change; anything unexpected rebinds all.
    void update(int kind, int a, int b) {
        if (updating) {
            pendingAll = true;
            return;
        }
        updating = true;
        try {
            int total = adapter == null ? 0 : adapter.getItemCount();
            boolean all = kind == ALL;
            if (kind == CHANGED) {
                for (int p = a; p < a + b; p++) if (p >= 0 && p < holders.size() && p < total) bind(p);
            } else if (kind == INSERTED && a >= 0 && a <= holders.size() && holders.size() + b == total) {
                for (int i = 0; i < b; i++) holders.add(a + i, null);
                for (int i = 0; i < b; i++) bind(a + i);
            } else if (kind == REMOVED && a >= 0 && a + b <= holders.size() && holders.size() - b == total) {
                for (int i = 0; i < b; i++) holders.remove(a);
            } else if (kind == MOVED && a >= 0 && b >= 0 && a < holders.size() && b < holders.size()) {
                holders.add(b, holders.remove(a));
            } else if (kind != CHANGED) {
                all = true;
            }
            if (holders.size() != total) all = true;
            if (all) {
                while (holders.size() > total) holders.remove(holders.size() - 1);
                while (holders.size() < total) holders.add(null);
                for (int p = 0; p < total; p++) bind(p);
            }
            for (int p = 0; p < holders.size(); p++) holders.get(p).pos = p;
            relayout();
        } finally {
            updating = false;
        }
        if (pendingAll) {
            pendingAll = false;
            update(ALL, 0, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(int p) {
        int type = adapter.getItemViewType(p);
        ViewHolder h = holders.get(p);
        if (h == null || h.type != type) {
            h = adapter.onCreateViewHolder(this, type);
            h.type = type;
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            h.params = lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp
                    : new MarginLayoutParams(lp != null ? lp : new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holders.set(p, h);
        }
        h.pos = p;
        adapter.onBindViewHolder(h, p);
    }

    // Puts the item views into the content in holder order: one line, or rows of spanCount cells.
    private void relayout() {
        content.removeAllViews();
        boolean vertical = content.getOrientation() == LinearLayout.VERTICAL;
        int span = layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).spanCount) : 1;
        boolean reverse = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).reverse;
        LinearLayout row = null;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder h = holders.get(reverse ? holders.size() - 1 - i : i);
            if (h.itemView.getParent() != null) ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(h.params);
            Rect offsets = new Rect(), r = new Rect();
            for (ItemDecoration d : decorations) {
                r.setEmpty();
                d.getItemOffsets(r, h.itemView, this, STATE);
                offsets.left += r.left;
                offsets.top += r.top;
                offsets.right += r.right;
                offsets.bottom += r.bottom;
            }
            lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                    lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
            if (span == 1) {
                content.addView(h.itemView, lp);
                continue;
            }
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                row.setWeightSum(span);
                content.addView(row, vertical
                        ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            if (vertical) lp.width = 0;
            else lp.height = 0;
            lp.weight = 1;
            row.addView(h.itemView, lp);
        }
        content.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutCount++;
        if (pendingScrollPosition >= 0 && pendingScrollPosition < holders.size()) {
            Rect r = bounds(holders.get(pendingScrollPosition));
            if (content.getOrientation() == LinearLayout.VERTICAL) scroller.scrollTo(0, r.top - pendingScrollOffset);
            else scroller.scrollTo(r.left - pendingScrollOffset, 0);
        }
        pendingScrollPosition = -1;
    }

    // Item bounds in this view's coordinates (scrolling included).
    Rect bounds(ViewHolder h) {
        Rect r = new Rect(0, 0, h.itemView.getWidth(), h.itemView.getHeight());
        if (h.itemView.getParent() != null) offsetDescendantRectToMyCoords(h.itemView, r);
        return r;
    }

    ViewHolder holderAt(float x, float y) {
        for (ViewHolder h : holders) if (bounds(h).contains((int) x, (int) y)) return h;
        return null;
    }

    // First/last item whose bounds meet (or, completely, lie inside) the visible area.
    int visible(boolean first, boolean completely) {
        boolean vertical = content.getOrientation() == LinearLayout.VERTICAL;
        int size = vertical ? getHeight() : getWidth();
        int found = -1;
        for (ViewHolder h : holders) {
            if (!h.itemView.isLaidOut()) continue;
            Rect r = bounds(h);
            int start = vertical ? r.top : r.left, end = vertical ? r.bottom : r.right;
            boolean in = completely ? start >= 0 && end <= size : end > 0 && start < size;
            if (in) {
                if (first) return h.pos;
                found = h.pos;
            }
        }
        return found;
    }

    void scrollItemsBy(int d) {
        if (content.getOrientation() == LinearLayout.VERTICAL) scroller.scrollBy(0, d);
        else scroller.scrollBy(d, 0);
    }

    void invalidateItems() {
        content.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean take = false;
        for (ItemDecoration d : new ArrayList<>(decorations)) {
            if (d instanceof ItemTouchHelper) take |= ((ItemTouchHelper) d).onTouch(this, ev);
        }
        int action = ev.getActionMasked();
        if (take) {
            if (!captured) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            captured = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        captured = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This State is empty, while the library's State reports item counts and layout progress to
     * decorations and layout managers.
     */
    public static class State {
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int pos = -1;
        int type;
        MarginLayoutParams params;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return pos;
        }

        public int getItemViewType() {
            return type;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> hosts = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1L;
        }

        /**
         * The flag is ignored, and item ids never affect binding here. The library records the
         * flag and uses getItemId to keep holders across data-set changes.
         */
        public void setHasStableIds(boolean hasStableIds) {
        }

        private void changed(int kind, int a, int b) {
            for (RecyclerView rv : new ArrayList<>(hosts)) rv.update(kind, a, b);
        }

        public final void notifyDataSetChanged() {
            changed(ALL, 0, 0);
        }

        public final void notifyItemChanged(int position) {
            changed(CHANGED, position, 1);
        }

        public final void notifyItemInserted(int position) {
            changed(INSERTED, position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            changed(MOVED, fromPosition, toPosition);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            changed(CHANGED, positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            changed(REMOVED, position, 1);
        }
    }

    public static abstract class LayoutManager {
        RecyclerView rv;

        public int getItemCount() {
            return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount();
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static abstract class ItemAnimator {
    }

    /**
     * Only onScrolled exists here. The library's listener also receives onScrollStateChanged,
     * which this stub never reports.
     */
    public static abstract class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
