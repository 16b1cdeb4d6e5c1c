// Stand-in for Spotlight's OnSpotlightStateChangedListener: the tutorial started / ended.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
