/*
 * Runs one account journey against the stub server from Online.start. It signs in with the first
 * login button, reopens the screen to see the signed-in user, and logs out. It then signs in
 * through the other login button using a faked sign-in result, and reopens the screen to see the
 * seeded user's name. Each stage builds a fresh AccountActivity and reads the outcome from default
 * shared preferences.
 */
package online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;
import testsupport.Online;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logInWithFacebookOrGoogleSeeAccountLogOut() throws Exception {
        server = Online.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        final AccountActivity facebook = Robolectric.buildActivity(AccountActivity.class).setup().get();
        facebook.findViewById(R.id.login_button).performClick();
        // Login finishes the activity when it is done, so waiting on isFinishing keeps the
        // preference checks from running too early.
        Online.await(facebook::isFinishing);
        assertEquals("facebook", prefs.getString("client", null));
        assertFalse(prefs.getString("authId", "").isEmpty());

        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The reopened screen, still signed in, must show the user's display name before logout is
        // pressed.
        Online.await(() -> Online.find(account.getWindow().getDecorView(), "Facebook user") != null);
        account.findViewById(R.id.logout_button).performClick();
        // Logout finishes the activity at once, so no wait is needed before checking that authId
        // was cleared.
        assertTrue(account.isFinishing());
        assertEquals("", prefs.getString("authId", ""));

        final AccountActivity google = Robolectric.buildActivity(AccountActivity.class).setup().get();
        google.findViewById(R.id.google_login_button).performClick();
        ShadowActivity shadow = shadowOf(google);
        // The sign-in intent is never run; instead the shadow hands back RESULT_OK with a
        // signed_in extra, as if sign-in had succeeded.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("signed_in", true));
        Online.await(google::isFinishing);
        assertEquals("google", prefs.getString("client", null));
        assertEquals("1", prefs.getString("userId", null));

        final AccountActivity seeded = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Online.await(() -> Online.find(seeded.getWindow().getDecorView(), "Maya Hart") != null);
    }
}
