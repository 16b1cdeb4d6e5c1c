// Stands in for the QuadFlask ColorPickerDialogBuilder: an AlertDialog with a grid
// of colour swatches (as many as the density asks, up to 12); the chosen one is framed, OK hands it on.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.TRANSPARENT, Color.GRAY, 0xFFF44336,
            0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63};
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selected;
    private int density = COLORS.length;
    private OnColorSelectedListener listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected = color;
        return this;
    }

    /**
     * Ignored: this stub always shows a swatch grid, while the library draws a flower or circle
     * colour wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        // Caps the number of swatches at 12, so density 8 shows the first eight palette colours,
        // whereas in the library density sets how finely the wheel is sampled.
        this.density = Math.min(density, COLORS.length);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Integer[] all = new Integer[density];
                for (int i = 0; i < density; i++) all[i] = COLORS[i];
                listener.onClick(dialog, selected, all);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = COLORS[i];
            View swatch = new View(context);
            swatch.setContentDescription("#" + Integer.toHexString(color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    frame(grid);
                    if (listener != null) listener.onColorSelected(color);
                }
            });
            grid.addView(swatch);
        }
        frame(grid);
        builder.setView(grid);
        return builder.create();
    }

    private void frame(GridLayout grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(COLORS[i]);
            shape.setStroke(COLORS[i] == selected ? 8 : 2, COLORS[i] == selected ? 0xFF3F51B5 : Color.LTGRAY);
            grid.getChildAt(i).setBackground(shape);
        }
    }
}
