// Stands in for Play services' GoogleApiAvailability (legacy names: a() = getInstance,
// a(Activity, int, int) = getErrorDialog): the error dialog says Google Drive can't be reached.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability a() {
        return instance;
    }

    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setTitle("Google Play services")
                .setMessage("Google Drive is not available on this device (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
