// Stand-in for MaterialDrawer's BadgeStyle (obfuscated): badge colour and text colour.
package za;

public class a_2 {
    public int colorRes;
    public int textColor;

    public a_2 g(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public a_2 h(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
