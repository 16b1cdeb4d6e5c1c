// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated i5.a_2): b(..) = load, e(..) = show.
// No ads here: every load fails at once.
package i5;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, y4.f_2 request, b_2 callback) {
        callback.a(new y4.k_2());
    }

    public abstract void e(Activity activity);
}
