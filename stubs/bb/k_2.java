// Stand-in for MaterialDrawer's PrimaryDrawerItem (obfuscated): an entry with icon, name and badge.
package bb;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class k_2 implements cb.b_2 {
    public long identifier = -1;
    public String name;
    public Drawable icon;
    public int iconRes;
    public int textColor;
    public Typeface typeface;
    public String badge;
    public za.a_2 badgeStyle;

    public k_2 S(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public k_2 T(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public k_2 U(String name) {
        this.name = name;
        return this;
    }

    public k_2 V(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public k_2 W(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public k_2 c0(String badge) {
        this.badge = badge;
        return this;
    }

    public k_2 e0(za.a_2 badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    public k_2 l(long identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public long c() {
        return identifier;
    }
}
