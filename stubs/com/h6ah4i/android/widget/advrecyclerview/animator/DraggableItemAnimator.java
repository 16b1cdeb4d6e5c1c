// Stand-in for Advanced RecyclerView's DraggableItemAnimator: the list's item animator.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import androidx.recyclerview.widget.RecyclerView;

public class DraggableItemAnimator extends RecyclerView.ItemAnimator {
}
