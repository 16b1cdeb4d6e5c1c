// Stands in for Play services' GoogleSignInClient. s() = signOut() under its obfuscated name.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import z6.i_2;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public i_2<Void> s() {
        GoogleSignIn.prefs(context).edit().putBoolean("signed_in", false).apply();
        i_2<Void> task = new i_2<Void>() {
        };
        task.setResult(null);
        return task;
    }
}
