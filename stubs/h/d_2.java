// Stands in for AndroidX AppCompat's ContextThemeWrapper under its obfuscated name h.d_2.
package h;

import android.content.Context;

public class d_2 extends android.view.ContextThemeWrapper {

    public d_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
