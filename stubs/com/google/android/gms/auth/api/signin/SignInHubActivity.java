// Stands in for Play services' sign-in screen: signs the stand-in account in at once and returns.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.prefs(this).edit().putBoolean("signed_in", true).apply();
        setResult(RESULT_OK, new Intent().putExtra("signed_in", true));
        finish();
    }
}
