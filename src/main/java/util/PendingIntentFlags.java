/*
 * One shared instance under three static names; flags adds a mutability bit to PendingIntent flags
 * by API level, and the four other methods return exactly what it returns.
 */
package util;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Adds the mutability flag that PendingIntents need from Android 12 on.
 */
public class PendingIntentFlags {
    public static final PendingIntentFlags INSTANCE = new PendingIntentFlags();
    public static final PendingIntentFlags instance = INSTANCE;
    public static final PendingIntentFlags Companion = INSTANCE;

    public int flags(int flags, boolean mutable) {
        if (mutable) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_MUTABLE : flags;
        }
        // FLAG_IMMUTABLE exists from API 23 and FLAG_MUTABLE from API 31; below those levels the
        // flags pass through unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public int resolveFlags(int flags, boolean mutable) { return flags(flags, mutable); }
    public int withMutability(int flags, boolean mutable) { return flags(flags, mutable); }
    public int create(int flags, boolean mutable) { return flags(flags, mutable); }
    public int flagsFor(int flags, boolean mutable) { return flags(flags, mutable); }
}
