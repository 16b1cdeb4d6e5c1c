// Stands in for Google Mobile Ads' InterstitialAd (ads stand-in: no ad service, so no ad ever loads).
package interstitial;

import android.app.Activity;

import adrequest.AdLoadFailure;
import adrequest.AdRequestSpec;

public class InterstitialAdHandle {

    public static void load(Activity activity, String adUnitId, AdRequestSpec request, InterstitialLoadCallback callback) {
        callback.onLoadFailed(new AdLoadFailure());
    }

    public void show(Activity activity) {
    }
}
