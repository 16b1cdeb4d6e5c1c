// Stand-in for Advanced RecyclerView's DraggableItemAdapter (obfuscated): the adapter decides where a
// drag may start and moves the item when it is dropped elsewhere.
package com.h6ah4i.android.widget.advrecyclerview.c;

import androidx.recyclerview.widget.RecyclerView;

public interface d<VH extends RecyclerView.ViewHolder> {
    boolean a(VH holder, int position, int x, int y);

    j c(VH holder, int position);

    void f(int position);

    boolean f(int draggingPosition, int dropPosition);

    void e(int fromPosition, int toPosition);

    void a(int fromPosition, int toPosition, boolean result);
}
