// Stands in for Google Mobile Ads' InterstitialAdLoadCallback.
package interstitial;

import adrequest.AdLoadFailure;

public abstract class InterstitialLoadCallback {
    public void onLoadFailed(AdLoadFailure failure) {
    }

    public void onLoaded(InterstitialAdHandle interstitialAd) {
    }
}
