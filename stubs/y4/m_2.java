// Stand-in for Google Mobile Ads' MobileAds (obfuscated y4.m_2): initialisation does nothing here.
package y4;

import android.content.Context;

public class m_2 {
    public static void a(Context context, d5.c_2 listener) {
    }
}
