// Stand-in for Play services' GoogleApiAvailability (obfuscated z5.h_2): p() = getInstance,
// i(..) = isGooglePlayServicesAvailable. Play services are not on this host: 1 = SERVICE_MISSING.
package z5;

import android.content.Context;

public class h_2 {
    public static h_2 p() {
        return new h_2();
    }

    public int i(Context context) {
        return 1;
    }
}
