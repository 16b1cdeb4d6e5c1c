// Stand-in for the Spotlight tutorial: an overlay in the overlay colour over the
// activity that rings each target in turn with its title and description; a tap moves on, and after
// the last target the overlay goes and the state listener hears the end.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

public class Spotlight {
    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private OnSpotlightStateChangedListener listener;
    private int current = -1;
    private Overlay overlay;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int colorRes) {
        overlayColor = activity.getColor(colorRes);
        return this;
    }

    /**
     * This stub ignores the duration, whereas Spotlight uses it to time its overlay's opening and
     * closing animations.
     */
    public Spotlight setDuration(long duration) {
        return this;
    }

    /**
     * The interpolator is ignored here, whereas Spotlight eases those animations with it.
     */
    public Spotlight setAnimation(TimeInterpolator interpolator) {
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    /**
     * The flag is ignored here, so any tap on the overlay moves to the next target; Spotlight
     * decides by this flag.
     */
    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        overlay = new Overlay(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onStarted();
        next();
    }

    private void next() {
        if (current >= 0 && targets[current].listener != null) targets[current].listener.onEnded(targets[current]);
        current++;
        if (current >= targets.length) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            if (listener != null) listener.onEnded();
            return;
        }
        SimpleTarget target = targets[current];
        overlay.text.setText(target.title + "\n" + target.description);
        overlay.invalidate();
        if (target.listener != null) target.listener.onStarted(target);
    }

    private class Overlay extends FrameLayout {
        final TextView text;
        final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(6f);
            ring.setColor(Color.WHITE);
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(18);
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlayColor);
            if (current >= 0 && current < targets.length) {
                SimpleTarget target = targets[current];
                int[] origin = new int[2];
                getLocationOnScreen(origin);
                // A white ring is drawn over an unbroken overlay, whereas Spotlight clears the
                // target's shape so the view beneath shows through.
                canvas.drawCircle(target.x - origin[0], target.y - origin[1], target.radius, ring);
            }
        }
    }
}
