// Stands in for AndroidX AppCompat's ContextThemeWrapper under the name h.ThemedContext.
package h;

import android.content.Context;

public class ThemedContext extends android.view.ContextThemeWrapper {

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
