// Stands in for Play services' GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /**
     * Signing out here only clears the signed_in preference and returns a task that is already
     * complete, while Play services signs the account out asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().putBoolean("signed_in", false).apply();
        Task<Void> task = new Task<Void>() {
        };
        task.setResult(null);
        return task;
    }
}
