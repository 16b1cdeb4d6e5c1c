// Stand-in for Android-Iconics' IconicsDrawable: no icon font here, so each icon is a plain solid
// circle in the icon's colour (or the given text), at the requested size, over an optional background.
package com.mikepenz.iconics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.typeface.IIcon;

public class IconicsDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IIcon icon;
    private String text;
    private int backgroundColor = Color.TRANSPARENT;
    private int sizePx = -1;

    public IconicsDrawable(Context context) {
        this.context = context;
        paint.setColor(Color.BLACK);
    }

    public IconicsDrawable icon(IIcon icon) {
        this.icon = icon;
        invalidateSelf();
        return this;
    }

    public IconicsDrawable color(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public IconicsDrawable sizeDp(int dp) {
        sizePx = Math.round(dp * context.getResources().getDisplayMetrics().density);
        setBounds(0, 0, sizePx, sizePx);
        invalidateSelf();
        return this;
    }

    public IconicsDrawable backgroundColorRes(int colorRes) {
        backgroundColor = context.getColor(colorRes);
        invalidateSelf();
        return this;
    }

    public IconicsDrawable iconText(String text) {
        this.text = text;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (backgroundColor != Color.TRANSPARENT) canvas.drawColor(backgroundColor);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (text != null) {
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + radius / 3f, paint);
        } else {
            // With 48px bounds the circle has radius 24 × 0.8 = 19.2px, where the library would
            // draw the icon's glyph.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * 0.8f, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
