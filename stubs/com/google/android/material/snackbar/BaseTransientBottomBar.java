// Stands in for com.google.android.material.snackbar.BaseTransientBottomBar (AAR): a bar view
// added at the bottom of a parent for a while, then removed, telling its callbacks why.
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static BaseTransientBottomBar<?> shown;

    private final ViewGroup parent;
    final View view;
    private final int duration;
    final List<BaseCallback<B>> callbacks = new ArrayList<>();
    private final Runnable timeout = new Runnable() {
        public void run() {
            dismiss(BaseCallback.DISMISS_EVENT_TIMEOUT);
        }
    };

    protected BaseTransientBottomBar(ViewGroup parent, View view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    /**
     * The bar is added and removed at once with no slide animation, into exactly the given parent,
     * while Material animates it in and out.
     */
    public void show() {
        if (shown != null && shown != this) shown.dismiss(BaseCallback.DISMISS_EVENT_CONSECUTIVE);
        shown = this;
        if (view.getParent() == null) {
            parent.addView(view, parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(timeout, duration == LENGTH_LONG ? 2750 : duration == LENGTH_SHORT ? 1500 : duration);
        }
    }

    @SuppressWarnings("unchecked")
    void dismiss(int event) {
        if (view.getParent() == null) return;
        view.removeCallbacks(timeout);
        parent.removeView(view);
        if (shown == this) shown = null;
        for (BaseCallback<B> callback : new ArrayList<>(callbacks)) callback.onDismissed((B) this, event);
    }

    /**
     * There is no onShown here, while Material's callback is also told when the bar appears.
     */
    public static abstract class BaseCallback<B> {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(B transientBottomBar, int event) {
        }
    }
}
