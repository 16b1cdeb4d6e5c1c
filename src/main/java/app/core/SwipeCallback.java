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
        // The drag and swipe flags have no setter, so they stay fixed after construction.
        this.swipeEnabled =swipeEnabled;
    }


    @Override
    public void A(RecyclerView.ViewHolder viewHolder, int i) {
        // Forwards the holder's v() position to the listener.
        listener.onItemSwiped(viewHolder.v());
    }

    @Override
    public int j(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Combines UP|DOWN with START|END through s().
        int dragFlags =  ItemTouchHelper.Callback.s(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        return dragFlags;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int direction, int defaultValue, int defaultVelocity, long timeSinceLastTouchEvent) {
        // Replaces the default acceleration with a constant 10 px step in the direction of
        // defaultValue. For example, -37 gives -10 and 0 gives 0.
        int signum =(int) Math.signum(defaultValue );
        int result = 10*signum;
        return result;
    }

    @Override
    public boolean p() {
        return swipeEnabled;
    }

    @Override
    public boolean q() {
        return dragEnabled;
    }

    @Override
    public boolean x(RecyclerView rv, RecyclerView.ViewHolder sourceVh, RecyclerView.ViewHolder targetVh) {
        listener.onItemMoved(sourceVh.v(), targetVh.v());
        // Always returns true after telling the listener both positions, so the listener must
        // apply the move itself.
        return true;
    }
}
