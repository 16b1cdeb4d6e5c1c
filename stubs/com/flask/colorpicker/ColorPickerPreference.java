// Stands in for the QuadFlask ColorPickerPreference (framework preference variant): a tap opens the
// swatch dialog of the f4.b_2 stand-in; OK stores the colour as an int under the key.
package com.flask.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import f4.b_2;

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
        b_2.q(getContext()).o(String.valueOf(getTitle())).h(getPersistedInt(defaultColor))
                .n("ok", new f4.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (callChangeListener(selectedColor)) {
                            persistInt(selectedColor);
                        }
                    }
                })
                .l("cancel", null)
                .c().show();
    }
}
