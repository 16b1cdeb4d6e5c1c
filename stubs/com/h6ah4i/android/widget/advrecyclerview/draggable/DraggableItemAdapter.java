// Stand-in for Advanced RecyclerView's DraggableItemAdapter: the adapter decides where a drag may
// start and moves the item when it is dropped elsewhere.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import androidx.recyclerview.widget.RecyclerView;

public interface DraggableItemAdapter<VH extends RecyclerView.ViewHolder> {
    boolean onCheckCanStartDrag(VH holder, int position, int x, int y);

    ItemDraggableRange onGetItemDraggableRange(VH holder, int position);

    void onItemDragStarted(int position);

    boolean onCheckCanDrop(int draggingPosition, int dropPosition);

    void onMoveItem(int fromPosition, int toPosition);

    void onItemDragFinished(int fromPosition, int toPosition, boolean result);
}
