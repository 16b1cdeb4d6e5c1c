// Stand-in for Android-Iconics' IconicsDrawable under its obfuscated name (p = icon, h = color,
// C = sizeDp, d = backgroundColorRes, s = iconText).
package va;

import android.content.Context;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class a_2 extends IconicsDrawable {
    public a_2(Context context) {
        super(context);
    }

    public a_2 p(IIcon icon) {
        icon(icon);
        return this;
    }

    public a_2 h(int color) {
        color(color);
        return this;
    }

    public a_2 C(int dp) {
        sizeDp(dp);
        return this;
    }

    public a_2 d(int colorRes) {
        backgroundColor = context.getColor(colorRes);
        invalidateSelf();
        return this;
    }

    public a_2 s(String text) {
        this.text = text;
        invalidateSelf();
        return this;
    }
}
