// Stands in for com.google.android.material.bottomsheet.BottomSheetBehavior (AAR): slides its sheet
// view down so that only the peek height shows when collapsed.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private final V sheet;
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private BottomSheetCallback callback;

    private BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        peekHeight = (int) (64 * sheet.getResources().getDisplayMetrics().density);
        sheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    private void place() {
        int height = sheet.getHeight();
        float y = state == STATE_EXPANDED ? 0 : state == STATE_HIDDEN ? height : Math.max(0, height - peekHeight);
        sheet.setTranslationY(y);
    }

    public int getState() {
        return state;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        place();
    }

    public void setState(int newState) {
        if (newState == state) return;
        state = newState;
        place();
        if (callback != null) {
            callback.onStateChanged(sheet, newState);
            // This is called once with the end value, 1 expanded, -1 hidden and 0 otherwise, while
            // Material reports each step of the slide.
            callback.onSlide(sheet, newState == STATE_EXPANDED ? 1f : newState == STATE_HIDDEN ? -1f : 0f);
        }
    }

    public static abstract class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
