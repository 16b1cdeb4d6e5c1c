// Stand-in for MaterialDrawer's BadgeStyle: badge colour and text colour.
package com.mikepenz.materialdrawer.holder;

public class BadgeStyle {
    public int colorRes;
    public int textColor;

    public BadgeStyle withColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public BadgeStyle withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
