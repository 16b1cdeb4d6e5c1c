// Stands in for AndroidX AppCompat's ContextThemeWrapper under the name themes.ThemedContext.
package themes;

import android.content.Context;

public class ThemedContext extends android.view.ContextThemeWrapper {

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
