/*
 * Draws text with an optional outline and shadow on top of AppCompatTextView. The setters only
 * store values. onDraw first draws normally, then draws the outline over that in stroke style
 * without a shadow, and finally restores fill style, text color and the stored shadow for the next
 * pass.
 */
package com.brataro.affirmations.myaffirmations.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private float strokeWidth;
    /**
     * Null until setStroke or setStrokeColor runs. A null color, or a width of 0, disables the
     * outline pass.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();

        if (strokeColor != null && strokeWidth != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);

            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);

            // The shadow is cleared for the outline pass so that only the filled text casts it.
            setShadowLayer(0, 0, 0, 0);

            super.onDraw(canvas);
        }

        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        // The stored shadow is applied only here, after drawing, so values from setShadow show up
        // on the following draw.
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
}
