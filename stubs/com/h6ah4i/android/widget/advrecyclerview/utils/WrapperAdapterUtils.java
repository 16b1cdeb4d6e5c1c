// Stand-in for Advanced RecyclerView's WrapperAdapterUtils: the drag-drop manager hands back the
// adapter itself, so there is no wrapper to release.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperAdapterUtils {
    public static void releaseAll(RecyclerView.Adapter adapter) {
    }
}
