// Stands in for androidx.recyclerview.widget.ItemTouchHelper (AAR): swipe and drag of
// RecyclerView stand-in items by touch, reported through the Callback.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, START = 16, END = 32;
    public static final int ACTION_STATE_IDLE = 0, ACTION_STATE_SWIPE = 1, ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder touched, active;
    private int actionState, swapLayout = -1;
    private float downX, downY, lastX, lastY, dX, dY;
    private long dragStart;
    private final Runnable longPress = new Runnable() {
        public void run() {
            if (touched != null && active == null) start(touched, ACTION_STATE_DRAG);
        }
    };

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) return;
        if (recyclerView != null) recyclerView.removeItemDecoration(this);
        recyclerView = rv;
        if (rv != null) rv.addItemDecoration(this);
    }

    /** Where the last touch was, in the RecyclerView's coordinates. */
    public float touchX() {
        return lastX;
    }

    public float touchY() {
        return lastY;
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView != null && recyclerView.holders.contains(viewHolder)) start(viewHolder, ACTION_STATE_DRAG);
    }

    private void start(RecyclerView.ViewHolder vh, int state) {
        int flags = callback.getMovementFlags(recyclerView, vh);
        if ((state == ACTION_STATE_DRAG ? flags & 0xff : flags >> 8 & 0xff) == 0) return;
        active = vh;
        actionState = state;
        if (state == ACTION_STATE_DRAG) {
            downX = lastX;
            downY = lastY;
        }
        dX = dY = 0;
        dragStart = SystemClock.uptimeMillis();
        recyclerView.invalidateItems();
    }

    boolean onTouch(RecyclerView rv, MotionEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX;
                downY = lastY;
                touched = rv.holderAt(lastX, lastY);
                if (touched != null && callback.isLongPressDragEnabled()) rv.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return active != null;
            case MotionEvent.ACTION_MOVE:
                float mx = lastX - downX, my = lastY - downY;
                if (active == null) {
                    if (Math.abs(mx) <= slop && Math.abs(my) <= slop) return false;
                    rv.removeCallbacks(longPress);
                    if (touched == null || !callback.isItemViewSwipeEnabled() || Math.abs(mx) <= Math.abs(my)) return false;
                    int swipe = callback.getMovementFlags(rv, touched) >> 8 & 0xff;
                    if ((swipe & (mx > 0 ? RIGHT | END : LEFT | START)) == 0) return false;
                    start(touched, ACTION_STATE_SWIPE);
                }
                int flags = callback.getMovementFlags(rv, active) >> (actionState == ACTION_STATE_DRAG ? 0 : 8) & 0xff;
                dX = (flags & (LEFT | RIGHT | START | END)) != 0 ? lastX - downX : 0;
                dY = (flags & (UP | DOWN)) != 0 ? lastY - downY : 0;
                if (actionState == ACTION_STATE_DRAG) drag(rv);
                rv.invalidateItems();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rv.removeCallbacks(longPress);
                touched = null;
                if (active == null) return false;
                RecyclerView.ViewHolder done = active;
                // A swipe counts only past half the item width; the library also takes a fast
                // fling and lets getSwipeThreshold change the half.
                boolean swiped = actionState == ACTION_STATE_SWIPE && e.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dX) > done.itemView.getWidth() / 2f;
                int direction = (callback.getMovementFlags(rv, done) >> 8 & (START | END)) != 0
                        ? (dX > 0 ? END : START) : (dX > 0 ? RIGHT : LEFT);
                active = null;
                actionState = ACTION_STATE_IDLE;
                // The item snaps back at once with no clearView call; the library animates it away
                // or back before onSwiped.
                done.itemView.setTranslationX(0);
                done.itemView.setTranslationY(0);
                rv.invalidateItems();
                if (swiped) callback.onSwiped(done, direction);
                return true;
        }
        return active != null;
    }

    // Moves the dragged item over the one under the finger (once per layout) and scrolls at the edges.
    private void drag(RecyclerView rv) {
        RecyclerView.ViewHolder target = rv.holderAt(lastX, lastY);
        if (target != active && target != null && swapLayout != rv.layoutCount
                && callback.onMove(rv, active, target)) {
            swapLayout = rv.layoutCount;
            downX = lastX;
            downY = lastY;
            dX = dY = 0;
        }
        int edge = rv.getHeight() / 10, out = 0;
        if (lastY < edge) out = (int) (lastY - edge);
        else if (lastY > rv.getHeight() - edge) out = (int) (lastY - rv.getHeight() + edge);
        if (out != 0) {
            rv.scrollItemsBy(callback.interpolateOutOfBoundsScroll(rv, active.itemView.getHeight(), out,
                    rv.getHeight(), SystemClock.uptimeMillis() - dragStart));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (active != null) callback.onChildDraw(c, parent, active, dX, dY, actionState, true);
    }

    public static abstract class Callback {
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Drag bits sit in the low byte and swipe bits in the next; the library keeps idle,
            // swipe and drag in three bytes, so drag values differ.
            return dragFlags | swipeFlags << 8;
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
                                                int totalSize, long msSinceStartScroll) {
            // Ignores totalSize and the time: with a 200px item, 30px past the edge scrolls 30 and
            // 80px scrolls 50; the library speeds up over time.
            int step = Math.max(1, Math.min(Math.abs(viewSizeOutOfBounds), viewSize / 4));
            return (int) Math.signum(viewSizeOutOfBounds) * step;
        }
    }
}
