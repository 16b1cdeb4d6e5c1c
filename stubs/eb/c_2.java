// Stand-in for MaterialDrawer's DrawerUIUtils (obfuscated): the profile placeholder picture.
package eb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class c_2 {
    public static Drawable b(Context context) {
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(Color.LTGRAY);
        return placeholder;
    }
}
