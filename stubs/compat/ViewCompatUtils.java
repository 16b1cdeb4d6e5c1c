// Stands in for AndroidX Core's ViewCompat under the name compat.ViewCompatUtils: the platform
// View methods.
package compat;

import android.view.View;

public class ViewCompatUtils {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }
}
