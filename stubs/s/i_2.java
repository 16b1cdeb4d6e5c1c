// Stands in for AndroidX Core's ResourcesCompat under its obfuscated name s.i_2 (e = getDrawable).
package s;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class i_2 {

    public static Drawable e(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
