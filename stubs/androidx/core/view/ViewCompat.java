// Stands in for AndroidX Core's ViewCompat with the support-era obfuscated helpers
// (i = getTranslationX, j = getTranslationY): the platform View methods.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static float i(View view) {
        return view.getTranslationX();
    }

    public static float j(View view) {
        return view.getTranslationY();
    }
}
