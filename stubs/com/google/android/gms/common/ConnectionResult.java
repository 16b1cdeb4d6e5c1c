// Stands in for Play services' ConnectionResult: a failure with no resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int API_UNAVAILABLE = 16;
    private final int code;

    public ConnectionResult(int code) {
        this.code = code;
    }

    /**
     * This is fixed at false here, while Play services' result gives true when it carries a
     * resolution intent.
     */
    public boolean hasResolution() { return false; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    public int getErrorCode() { return code; }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + code + "}";
    }
}
