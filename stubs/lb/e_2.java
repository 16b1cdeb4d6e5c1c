// Stand-in for the Spotlight tutorial (obfuscated): an overlay in the overlay colour over the
// activity that rings each target in turn with its title and description; a tap moves on, and after
// the last target the overlay goes and the state listener hears the end.
package lb;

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

import nb.b_2;

public class e_2 {
    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private b_2[] targets = new b_2[0];
    private c_2 listener;
    private int current = -1;
    private Overlay overlay;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    public static e_2 w(Activity activity) {
        return new e_2(activity);
    }

    public e_2 q(int colorRes) {
        overlayColor = activity.getColor(colorRes);
        return this;
    }

    public e_2 o(long duration) {
        return this;
    }

    public e_2 m(TimeInterpolator interpolator) {
        return this;
    }

    public e_2 r(b_2... targets) {
        this.targets = targets;
        return this;
    }

    public e_2 n(boolean closedOnTouchedOutside) {
        return this;
    }

    public e_2 p(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void t() {
        overlay = new Overlay(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.a();
        next();
    }

    private void next() {
        if (current >= 0 && targets[current].listener != null) targets[current].listener.b(targets[current]);
        current++;
        if (current >= targets.length) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            if (listener != null) listener.b();
            return;
        }
        b_2 target = targets[current];
        overlay.text.setText(target.title + "\n" + target.description);
        overlay.invalidate();
        if (target.listener != null) target.listener.a(target);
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
                b_2 target = targets[current];
                int[] origin = new int[2];
                getLocationOnScreen(origin);
                canvas.drawCircle(target.x - origin[0], target.y - origin[1], target.radius, ring);
            }
        }
    }
}
