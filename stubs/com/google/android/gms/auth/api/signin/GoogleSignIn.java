// Stands in for Play services' GoogleSignIn: no Google service here; the stand-in account is
// signed in once SignInHubActivity has run, and stays signed in (a preference) until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean("signed_in", false) ? GoogleSignInAccount.STAND_IN : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task = new Task<GoogleSignInAccount>() {
        };
        if (data != null && data.getBooleanExtra("signed_in", false)) {
            task.setResult(GoogleSignInAccount.STAND_IN);
        } else {
            // Cancellation fails with a plain Exception, whereas Play services fails with an
            // ApiException carrying a status code, so a cast to ApiException fails here.
            task.setException(new Exception("Sign-in cancelled"));
        }
        return task;
    }
}
