// Stand-in for Advanced RecyclerView's WrapperAdapterUtils (obfuscated): the manager hands back the
// adapter itself, so there is no wrapper to release.
package com.h6ah4i.android.widget.advrecyclerview.d;

import androidx.recyclerview.widget.RecyclerView;

public class d {
    public static void a(RecyclerView.Adapter adapter) {
    }
}
