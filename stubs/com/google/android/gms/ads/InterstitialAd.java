// Stands in for the older Google Mobile Ads InterstitialAd: no ad is ever loaded, so nothing is
// shown. a() = isLoaded under its obfuscated name, for Fullscreen_Slide_Activity's call on a line
// that also checks the premium state.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean a() {
        return isLoaded();
    }

    public void show() {
    }
}
