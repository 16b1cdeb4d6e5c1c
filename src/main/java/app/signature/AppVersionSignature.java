/*
 * Keeps one value per package name in a concurrent map, built from the app's version code. On a
 * miss, c builds a value with d and stores it with putIfAbsent, so when two threads race, both
 * return whichever value was stored first. If the package info cannot be read, a random UUID
 * string takes the version code's place, and because the result is cached it stays fixed for the
 * rest of the process.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import d3.f_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
    private static final ConcurrentMap<String, f_2> a = new ConcurrentHashMap<>();

    private static PackageInfo a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /* flags */);
        } catch (PackageManager.NameNotFoundException notfound) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), notfound);
            return null;
        }
    }

    private static String b(PackageInfo info) {
        // A random UUID differs on each call, so only the cache in c keeps repeated calls
        // consistent.
        return (info != null) ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    public static f_2 c(Context context) {
        String packageName = context.getPackageName();
        ConcurrentMap<String, f_2> keyCache = a;
        f_2 result = keyCache.get(packageName);
        if (result == null) {
            result = d(context);
            f_2 preResult = keyCache.putIfAbsent(packageName, result);
            if (preResult != null) {
                result = preResult;
            }
        }
        return result;
    }

    private static f_2 d(Context context) {
        PackageInfo info = a(context);
        String versionCode = b(info);
        return new d_2(versionCode);
    }
}
