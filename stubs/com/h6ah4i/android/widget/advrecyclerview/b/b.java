// Stand-in for Advanced RecyclerView's DraggableItemAnimator (obfuscated): the list's item animator.
package com.h6ah4i.android.widget.advrecyclerview.b;

import androidx.recyclerview.widget.RecyclerView;

public class b extends RecyclerView.ItemAnimator {
}
