// Stands in for the older Play services GoogleApiAvailability under its obfuscated name g:
// a() = getInstance, a(Context) = isGooglePlayServicesAvailable. Play services are not on this
// host: 1 = SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class g {
    public static g a() {
        return new g();
    }

    public int a(Context context) {
        return 1;
    }
}
