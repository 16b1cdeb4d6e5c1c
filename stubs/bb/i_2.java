// Stand-in for MaterialDrawer's SecondaryDrawerItem (obfuscated): an entry with icon and name.
package bb;

import android.graphics.Typeface;

public class i_2 extends k_2 {
    @Override
    public i_2 S(int iconRes) {
        super.S(iconRes);
        return this;
    }

    @Override
    public i_2 U(String name) {
        super.U(name);
        return this;
    }

    @Override
    public i_2 W(Typeface typeface) {
        super.W(typeface);
        return this;
    }
}
