// Stands in for the QuadFlask ColorPickerPreference (framework preference variant): a tap opens the
// swatch dialog of the ColorPickerDialogBuilder stand-in; OK stores the colour as an int under the key.
package com.flask.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class ColorPickerPreference extends Preference {
    private int defaultColor;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return defaultColor = a.getColor(index, 0);
    }

    @Override
    protected void onClick() {
        ColorPickerDialogBuilder.with(getContext()).setTitle(String.valueOf(getTitle())).initialColor(getPersistedInt(defaultColor))
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (callChangeListener(selectedColor)) {
                            persistInt(selectedColor);
                        }
                    }
                })
                .setNegativeButton("cancel", null)
                .build().show();
    }
}
