// Stands in for com.google.android.material.appbar.AppBarLayout (AAR): a vertical
// LinearLayout that tells its listeners its offset when it is expanded or collapsed.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expanded = true;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    public int getTotalScrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    /**
     * The animate flag is ignored and the offset jumps straight to 0 or minus the scroll range,
     * while Material animates and reports each step of the move.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
        dispatchOffset();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchOffset();
    }

    private void dispatchOffset() {
        int offset = expanded ? 0 : -getTotalScrollRange();
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
    }
}
