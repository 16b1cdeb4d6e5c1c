// Stand-in for Advanced RecyclerView's AbstractDraggableItemViewHolder (obfuscated): a row that can be
// dragged; a_() gives its drag state flags.
package com.h6ah4i.android.widget.advrecyclerview.d;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a extends RecyclerView.ViewHolder {
    private int dragStateFlags;

    public a(View itemView) {
        super(itemView);
    }

    public int a_() {
        return dragStateFlags;
    }
}
