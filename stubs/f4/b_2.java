// Stands in for the QuadFlask ColorPickerDialogBuilder (obfuscated f4.b_2): an AlertDialog with a grid
// of colour swatches (as many as the density asks, up to 12); the chosen one is framed, OK hands it on.
package f4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import e4.d_2;

public class b_2 {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.TRANSPARENT, Color.GRAY, 0xFFF44336,
            0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63};
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selected;
    private int density = COLORS.length;
    private d_2 listener;

    private b_2(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static b_2 q(Context context) {
        return new b_2(context);
    }

    public b_2 o(String title) {
        builder.setTitle(title);
        return this;
    }

    public b_2 h(int color) {
        selected = color;
        return this;
    }

    public b_2 p(com.flask.colorpicker.a_2.c_2 wheelType) {
        return this;
    }

    public b_2 d(int density) {
        this.density = Math.min(density, COLORS.length);
        return this;
    }

    public b_2 m(d_2 listener) {
        this.listener = listener;
        return this;
    }

    public b_2 n(CharSequence text, final a_2 listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Integer[] all = new Integer[density];
                for (int i = 0; i < density; i++) all[i] = COLORS[i];
                listener.a(dialog, selected, all);
            }
        });
        return this;
    }

    public b_2 l(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog c() {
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
                    if (listener != null) listener.a(color);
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
