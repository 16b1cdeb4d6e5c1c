// Stands in for Calligraphy's CalligraphyContextWrapper: the app's default font is not injected, the
// activity keeps the theme's font.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

public class CalligraphyContextWrapper {
    public static ContextWrapper wrap(Context base) {
        // A plain ContextWrapper adds no layout-inflater hook, unlike Calligraphy, whose wrapper
        // applies fonts to inflated views.
        return new ContextWrapper(base);
    }
}
