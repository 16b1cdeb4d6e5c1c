// Stand-in for MaterialDrawer's ProfileDrawerItem (obfuscated): name and picture of the account header.
package bb;

import android.net.Uri;

public class j_2 implements cb.c_2 {
    public String name;
    public int iconRes;
    public Uri iconUri;
    public int textColorRes;

    public j_2 M(String name) {
        this.name = name;
        return this;
    }

    public j_2 N(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public j_2 O(Uri iconUri) {
        this.iconUri = iconUri;
        return this;
    }

    public j_2 P(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }
}
