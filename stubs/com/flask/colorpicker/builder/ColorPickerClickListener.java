// Stands in for the QuadFlask ColorPickerClickListener; the f4.a_2 stand-in calls through to onClick.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener extends f4.a_2 {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);

    default void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        onClick(dialog, selectedColor, allColors);
    }
}
