// Stand-in for Advanced RecyclerView's RecyclerViewDragDropManager: a long press where the adapter
// allows a drag starts it, moving over another row moves the item there through the adapter, and
// letting go finishes the drag.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDragDropManager {
    private RecyclerView.Adapter adapter;
    private ItemTouchHelper touchHelper;
    private RecyclerView.ViewHolder dragging;
    private int dragFrom = -1;
    private int dragTo = -1;

    /**
     * Ignored: no shadow is drawn under the dragged row, unlike Advanced RecyclerView.
     */
    public void setDraggingItemShadowDrawable(NinePatchDrawable shadow) {
    }

    /**
     * Returns the adapter itself, not a wrapping adapter as the library does.
     */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void attachRecyclerView(RecyclerView recyclerView) {
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                DraggableItemAdapter<RecyclerView.ViewHolder> draggable = (DraggableItemAdapter<RecyclerView.ViewHolder>) adapter;
                View item = holder.itemView;
                int x = (int) (touchHelper.touchX() - item.getLeft() - item.getTranslationX());
                int y = (int) (touchHelper.touchY() - item.getTop() - item.getTranslationY());
                if (holder != dragging) {
                    // onGetItemDraggableRange is never asked here, so a drag may cross every row.
                    if (!draggable.onCheckCanStartDrag(holder, holder.getAdapterPosition(), x, y)) return 0;
                    dragging = holder;
                    dragFrom = dragTo = holder.getAdapterPosition();
                    draggable.onItemDragStarted(dragFrom);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                DraggableItemAdapter<RecyclerView.ViewHolder> draggable = (DraggableItemAdapter<RecyclerView.ViewHolder>) adapter;
                int from = holder.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (!draggable.onCheckCanDrop(from, to)) return false;
                draggable.onMoveItem(from, to);
                dragTo = to;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void cancelDrag() {
        if (dragFrom >= 0) ((DraggableItemAdapter<?>) adapter).onItemDragFinished(dragFrom, dragTo, true);
        dragging = null;
        dragFrom = dragTo = -1;
    }

    public void release() {
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        adapter = null;
    }
}
