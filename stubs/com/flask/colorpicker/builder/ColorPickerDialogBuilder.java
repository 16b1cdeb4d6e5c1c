// Stands in for the QuadFlask ColorPickerDialogBuilder (this map's a/b/d names): passes each call on
// to the swatch-dialog stand-in f4.b_2.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.e;

import f4.b_2;

public class ColorPickerDialogBuilder {
    private final b_2 dialog;

    private ColorPickerDialogBuilder(Context context) {
        dialog = b_2.q(context);
    }

    public static ColorPickerDialogBuilder a(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder a(String title) {
        dialog.o(title);
        return this;
    }

    public ColorPickerDialogBuilder a(int color) {
        dialog.h(color);
        return this;
    }

    public ColorPickerDialogBuilder a(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder b(int density) {
        dialog.d(density);
        return this;
    }

    public ColorPickerDialogBuilder a(e listener) {
        dialog.m(listener);
        return this;
    }

    public ColorPickerDialogBuilder a(CharSequence text, ColorPickerClickListener listener) {
        dialog.n(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder a(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.l(text, listener);
        return this;
    }

    public AlertDialog d() {
        return dialog.c();
    }
}
