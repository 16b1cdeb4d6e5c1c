// Stands in for androidx.viewpager.widget.ViewPager (AAR): pages side by side, the current one and its
// neighbours instantiated, scrolled by swipe or setCurrentItem through the Scroller in mScroller, with
// page-change callbacks and a PageTransformer.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static class Item {
        final Object object;
        int position;

        Item(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private Scroller mScroller;
    private PagerAdapter adapter;
    private int current;
    private final List<Item> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downX, downY, lastX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.pager = null;
            adapter.startUpdate(this);
            for (Item ii : items) adapter.destroyItem(this, ii.position, ii.object);
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        current = 0;
        mScroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * The reverseDrawingOrder argument is ignored, so children draw in the order they were added.
     * The library uses the flag to reverse the drawing order of the pages.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer pageTransformer) {
        transformer = pageTransformer;
        transformPages();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item == current && !items.isEmpty()) return;
        scrollToItem(item, getWidth() > 0);
    }

    /**
     * Every page is exactly the padded width, with no page margin. The library lets the adapter's
     * getPageWidth make pages narrower and adds the configured margin between them.
     */
    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToItem(int item, boolean smooth) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 0) return;
        item = Math.max(0, Math.min(count - 1, item));
        boolean changed = item != current;
        current = item;
        populate();
        int dx = item * pageWidth() - getScrollX();
        if (smooth && dx != 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            // Every settle takes a fixed 400 ms, while the library scales the duration with
            // distance and fling velocity, up to 600 ms.
            mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
            postInvalidateOnAnimation();
        } else {
            mScroller.abortAnimation();
            scrollTo(item * pageWidth(), 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(state);
    }

    // Keeps the current page and one page either side instantiated.
    private void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
            Item ii = it.next();
            if (Math.abs(ii.position - current) > 1 || ii.position >= count) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (find(p) == null) items.add(new Item(adapter.instantiateItem(this, p), p));
        }
        Item cur = find(current);
        adapter.setPrimaryItem(this, current, cur == null ? null : cur.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    void dataSetChanged() {
        adapter.startUpdate(this);
        for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
            Item ii = it.next();
            int p = adapter.getItemPosition(ii.object);
            if (p == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            } else if (p != PagerAdapter.POSITION_UNCHANGED) {
                // The current index does not follow a page that moved here. The library moves its
                // current item along with the page that was showing.
                ii.position = p;
            }
        }
        adapter.finishUpdate(this);
        int count = adapter.getCount();
        if (current >= count) current = Math.max(0, count - 1);
        populate();
    }

    private Item find(int position) {
        for (Item ii : items) if (ii.position == position) return ii;
        return null;
    }

    private Item itemForView(View child) {
        for (Item ii : items) if (adapter != null && adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Item ii = itemForView(child);
            int left = getPaddingLeft() + (ii != null ? ii.position : current) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (mScroller.isFinished() && !dragging) scrollTo(current * width, 0);
        transformPages();
    }

    private void transformPages() {
        int width = pageWidth();
        if (transformer == null || width <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = pageWidth();
        if (width <= 0) return;
        int position = (int) Math.floor(l / (float) width);
        int px = l - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, px / (float) width, px);
        }
        transformPages();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            scrollTo(current * pageWidth(), 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev) || dragging;
    }

    private boolean startDrag(MotionEvent ev) {
        if (dragging) return true;
        float dx = Math.abs(ev.getX() - downX);
        if (adapter == null || dx <= ViewConfiguration.get(getContext()).getScaledTouchSlop() || dx < Math.abs(ev.getY() - downY)) {
            return false;
        }
        dragging = true;
        lastX = ev.getX();
        mScroller.abortAnimation();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return adapter != null;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    int max = Math.max(0, (adapter.getCount() - 1) * pageWidth());
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                    lastX = ev.getX();
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is judged the same way as an up, so it can still turn the page. The library
            // snaps back to the current page on cancel.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = downX - ev.getX();
                    int target = current;
                    // The target page depends only on dragging past a third of the page width. The
                    // library also weighs fling velocity, so a quick, short swipe changes page
                    // there but not here.
                    if (moved > pageWidth() / 3f) target++;
                    else if (moved < -pageWidth() / 3f) target--;
                    setScrollState(SCROLL_STATE_SETTLING);
                    scrollToItem(target, true);
                }
                return true;
        }
        return false;
    }
}
