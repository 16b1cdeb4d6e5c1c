// Stand-in for MaterialDrawer's StringHolder (obfuscated): a badge text.
package za;

public class e_2 {
    public final String text;

    public e_2(String text) {
        this.text = text;
    }
}
