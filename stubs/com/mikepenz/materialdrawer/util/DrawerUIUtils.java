// Stand-in for MaterialDrawer's DrawerUIUtils: the profile placeholder picture.
package com.mikepenz.materialdrawer.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DrawerUIUtils {
    public static Drawable getPlaceHolder(Context context) {
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(Color.LTGRAY);
        return placeholder;
    }
}
