// Stand-in for MaterialDrawer's PrimaryDrawerItem: an entry with icon, name and badge.
package com.mikepenz.materialdrawer.model;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem {
    public long identifier = -1;
    public String name;
    public Drawable icon;
    public int iconRes;
    public int textColor;
    public Typeface typeface;
    public String badge;
    public BadgeStyle badgeStyle;

    public PrimaryDrawerItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PrimaryDrawerItem withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public PrimaryDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public PrimaryDrawerItem withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public PrimaryDrawerItem withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PrimaryDrawerItem withBadge(String badge) {
        this.badge = badge;
        return this;
    }

    public PrimaryDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    public PrimaryDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }
}
