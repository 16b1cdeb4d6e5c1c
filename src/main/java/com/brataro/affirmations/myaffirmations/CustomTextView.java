/*
 * Draws the text twice when an outline is set: first a normal filled pass, then an outline pass on
 * top of it. Callers set the outline and shadow values through the setters. onDraw reads them on
 * every frame. When it finishes, it leaves the paint in fill mode with the real text colour and
 * the shadow put back, ready for the next frame's first pass.
 */
package com.brataro.affirmations.myaffirmations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {

    private float strokeWidth;
    /**
     * Boxed so that null can mean no outline colour has been set. The outline pass is skipped
     * until a colour is given.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;
    private float shadowRadius;
    private float shadowDy;
    private float shadowDx;
    private int shadowColor;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The offsets arrive as int and are stored as float. They only reach the paint at the end of
     * the next onDraw.
     */
    public void setShadow(float r, int dx, int dy, int color) {
        shadowRadius = r;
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
        // Saved before the outline pass replaces the text colour, so that it can be put back
        // afterwards.
        int textColor = getCurrentTextColor();

        TextPaint textPaint = getPaint();
        // Both a colour and a non-zero width are needed. A width of 0 skips the second pass even
        // when a colour is set.
        if(strokeColor != null && strokeWidth != 0){
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(strokeJoin);
            textPaint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            textPaint.setStrokeWidth(strokeWidth);
            // The outline pass casts no shadow, so only the filled text carries it.
            setShadowLayer(0, 0, 0, 0);
            super.onDraw(canvas);
        }

        // Putting back the fill style, colour and shadow here prepares the paint for the first
        // super.onDraw of the next frame.
        textPaint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
}
