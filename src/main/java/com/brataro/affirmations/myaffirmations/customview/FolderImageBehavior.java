/*
 * Shrinks and moves an ImageView as the AppBarLayout it depends on collapses inside a
 * CoordinatorLayout. The constructor reads the end position and minimum size from styled
 * attributes. The first onDependentViewChanged call records the view's starting size and position
 * and the app bar's height. Every later call scales the size and offsets linearly by the collapse
 * percentage.
 */
package com.brataro.affirmations.myaffirmations.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.material.appbar.AppBarLayout;

public class FolderImageBehavior extends CoordinatorLayout.Behavior<ImageView> {
    private int parentHeight;
    private int initialHeight;
    private int initialX;
    private int initialY;
    private float xOffset;
    private float yOffset;
    private float sizeDelta;
    private float scrollRange;
    private float startX;
    private float startY;
    private float minSize;
    private float minY;

    public FolderImageBehavior(Context context, AttributeSet attrs) {
        super();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FolderImageBehavior);
            // Values are read by index from the FolderImageBehavior styleable, in pixels from
            // getDimension, and default to 0 when absent. In landscape, startY is raised by 2
            // pixels.
            startX = array.getDimension(2, 0);
            startY = array.getDimension(3, 0);
            minSize = array.getDimension(0, 0);
            minY = array.getDimension(1, 0);

            int o = context.getResources().getConfiguration().orientation;
            if (o == Configuration.ORIENTATION_LANDSCAPE) {
                startY = startY - 2;
            }
            array.recycle();
        }
    }

    private boolean initialized = false;

    private void initialize(ImageView child, View dependency) {
        // Geometry is captured once, on the first dependency change. Later size or position
        // changes of the view or the app bar are not re-read.
        if (initialized) return;

        initialHeight = child.getHeight();
        initialX = (int) child.getX();
        initialY = (int) child.getY();

        parentHeight = dependency.getHeight();

        scrollRange = parentHeight - minY;
        sizeDelta = initialHeight - minSize;
        if (ViewCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL) {
            // In right-to-left layout the horizontal offset is negated and widened by 50 pixels,
            // so the view moves right instead of left as the bar collapses.
            xOffset = -((initialX - startX) + 50);
        } else {
            xOffset = (initialX - startX);
        }
        yOffset = (initialY - startY);
        initialized = true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageView child, View dependency) {
        initialize(child, dependency);

        // The app bar's Y goes negative as it scrolls up, so this is its visible bottom edge,
        // clamped at minY.
        float currentY = parentHeight + dependency.getY();
        if (currentY < minY) {
            currentY = minY;
        }
        // how far the app bar has collapsed, in percent
        float percent = ((parentHeight - currentY) * 100) / scrollRange;
        // Example: parentHeight 400 and minY 100 give scrollRange 300. An app bar Y of -150 gives
        // currentY 250 and percent 50. With initialHeight 120 and minSize 40, sizeDelta is 80,
        // delta is 40 and the view becomes 80 by 80.
        float delta = (sizeDelta * percent) / 100;

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child
                .getLayoutParams();
        params.width = (int) (initialHeight - delta);
        params.height = (int) (initialHeight - delta);
        child.setLayoutParams(params);

        float xDelta = (xOffset * percent) / 100;
        float yDelta = (yOffset * percent) / 100;

        child.setX(initialX - xDelta);
        child.setY(initialY - yDelta);


        return true;
    }
}
