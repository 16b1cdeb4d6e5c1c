// Stands in for AndroidX Core's ContextCompat under its obfuscated name a_2 (a =
// checkSelfPermission).
package androidx.core.content;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
