/*
 * Keeps the signed-in state as an "authId" string in the default shared preferences and tears it
 * down on logout. Login is judged only by whether that string is non-empty, and the access token
 * handed out is that same string. Logging out first asks the server to drop the stored push token
 * without waiting for its reply, then signs out of Facebook or Google according to the stored
 * "client" value, clears the auth keys and starts a notification reset task.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.model.TextHolder;
import q2.ApiClient;
import r2.ServerResponse;
import tasks.NotificationResetTask;

public class AuthUtils {
    /**
     * Returns "" when no id is stored, which is the value isLoggedIn treats as logged out.
     */
    public static String getAuthId(Context context) {
        return PrefsHelper.getPrefs(context).getString("authId", "");
    }

    public static String getAccessToken(Context context) {
        return getAuthId(context);
    }

    public static boolean isLoggedIn(Context context) {
        if (!getAuthId(context).equals(""))
            return true;
        return false;
    }

    public static void logOut(Context context) {
        // First remove the push token from the server

        TextHolder token_in_server = new TextHolder(PrefsHelper.getPrefs(context).getString("PREF_PUSH_TOKEN", null));

        // The token is read before the preferences are cleared below, so this request still
        // carries it; the empty callback means logout carries on whether or not the removal
        // succeeds.
        ApiClient.getInstance().removeToken(token_in_server, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {

            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing "client" key counts as Facebook, so only a stored value other than "facebook"
        // takes the Google branch.
        String client = prefs.getString("client", "facebook");

        if (client.equals("facebook")) {
            LoginManager.getInstance().logOut();
        }
        else {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            // Sign-out runs asynchronously; the preferences below are cleared without waiting for
            // it to finish.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            System.out.println("Sign out successful");
                        }
                    });
        }
        // Clear auth values from shared preferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("client");
        editor.remove("authId");
        editor.remove("userId");
        editor.remove("PREF_PUSH_TOKEN");
        // apply writes to disk in the background, but reads through the same preferences see the
        // removals at once.
        editor.apply();

        new NotificationResetTask().execute(1);
    }
}
