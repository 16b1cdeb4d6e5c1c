// Stand-in for MaterialDrawer's SecondaryDrawerItem: an entry with icon and name.
package com.mikepenz.materialdrawer.model;

import android.graphics.Typeface;

/**
 * Looks the same as a primary item here, unlike in the library.
 */
public class SecondaryDrawerItem extends PrimaryDrawerItem {
    @Override
    public SecondaryDrawerItem withIcon(int iconRes) {
        super.withIcon(iconRes);
        return this;
    }

    @Override
    public SecondaryDrawerItem withName(String name) {
        super.withName(name);
        return this;
    }

    @Override
    public SecondaryDrawerItem withTypeface(Typeface typeface) {
        super.withTypeface(typeface);
        return this;
    }
}
