// Stand-in for Advanced RecyclerView's AbstractDraggableItemViewHolder: a row that can be dragged,
// with its drag state flags.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractDraggableItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Never set here, so getDragStateFlags always returns 0.
     */
    private int dragStateFlags;

    public AbstractDraggableItemViewHolder(View itemView) {
        super(itemView);
    }

    public int getDragStateFlags() {
        return dragStateFlags;
    }
}
