// Stands in for Play services' GoogleSignInAccount: the one fixed stand-in account (its ID token is
// the Google sign-in token the server stand-in knows).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    static final GoogleSignInAccount STAND_IN = new GoogleSignInAccount();

    public String getEmail() {
        return "maya.hart@example.com";
    }

    public String getDisplayName() {
        return "Maya Hart";
    }

    public String getIdToken() {
        return "google-seed-token";
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
