/*
 * Connects ItemTouchHelper to an ItemTouchListener: a drag reports the source and target adapter
 * positions, and a swipe reports the swiped position. Constructor flags switch long-press drag and
 * swipe on or off separately. When they are on, every item can be dragged up or down and swiped
 * horizontally in either direction.
 */
package app.core;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback
{
    private boolean dragEnabled;
    private boolean swipeEnabled;
    private final ItemTouchListener listener;

    public SwipeCallback(ItemTouchListener listener, boolean dragEnabled, boolean swipeEnabled)
    {
        this.listener = listener;
        this.dragEnabled = dragEnabled;
        this.swipeEnabled =swipeEnabled;
    }


    /**
     * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a layout is pending, so the
     * listener should check for it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Forwards the holder's adapter position to the listener.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Combines UP|DOWN with START|END through makeMovementFlags().
        int dragFlags =  ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        return dragFlags;
    }

    /**
     * Auto-scroll while dragging past an edge moves a fixed 10 pixels per step in the direction of
     * defaultValue, whatever the distance or elapsed time. For example, a defaultValue of -37
     * gives -10, and 0 gives 0.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int direction, int defaultValue, int defaultVelocity, long timeSinceLastTouchEvent) {
        int signum =(int) Math.signum(defaultValue );
        int result = 10*signum;
        return result;
    }

    /**
     * When this returns false, items cannot be swiped even though getMovementFlags allows START
     * and END.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * When this returns false, a long press does not start a drag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    /**
     * Reports every move and returns true, which tells ItemTouchHelper the item has moved. The
     * listener is expected to move the item in the adapter and notify the adapter.
     */
    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder sourceVh, RecyclerView.ViewHolder targetVh) {
        listener.onItemMoved(sourceVh.getAdapterPosition(), targetVh.getAdapterPosition());
        return true;
    }
}
