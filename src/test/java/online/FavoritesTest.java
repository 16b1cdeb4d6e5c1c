/*
 * Checks favorites against the server from the OnlineServer rule. When signed in, hearting an
 * affirmation on the profile screen fills its icon, the favorites list shows it filled, and
 * unhearting it there empties the user's favorites on the server. When signed out, a heart click
 * only asks the user to log in. With a token the server does not know, a heart click clears
 * authId, opens AccountActivity and removes the push token on the server. AuthorTest reuses
 * mayasProfile.
 */
package online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.GridView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.AuthorActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import common.ApiConfig;
import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    /**
     * Builds an AuthorActivity from an affirmation-type DailyQuote with authorId 1, which opens
     * that author's profile screen.
     */
    static AuthorActivity mayasProfile() {
        DailyQuote quote = new Gson().fromJson("{\"quoteType\":\"affirmation\",\"authorId\":\"1\"}", DailyQuote.class);
        return Robolectric.buildActivity(AuthorActivity.class, new Intent().putExtra("daily_quote", quote)).setup().get();
    }

    /**
     * Reads which drawable resource the button's first (left) compound drawable was created from,
     * so the tests can compare heart states by resource id.
     */
    private static int icon(Button button) {
        return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void heartOnShowsUnderMyFavoritesAndOffRemovesIt() throws Exception {
        String token = Online.signIn(online.server(), "facebook-seed-token");
        // The heart must show the border icon before the click, so the change to the filled icon
        // is caused by the click.
        Button heart = Online.row(mayasProfile(), "I am calm and ready for today.").findViewById(R.id.addToFavorite);
        assertEquals(R.drawable.baseline_favorite_border_24, icon(heart));
        heart.performClick();
        Online.await(() -> icon(heart) == R.drawable.baseline_favorite_24);

        SharingActivity favorites = Robolectric.buildActivity(SharingActivity.class, new Intent("favorite")).setup().get();
        Button listed = Online.row(favorites, "I am calm and ready for today.").findViewById(R.id.favoriteButton);
        assertEquals(R.drawable.ic_favorite_white_24dp, icon(listed));
        listed.performClick();
        Online.await(() -> icon(listed) == R.drawable.ic_favorite_border_white_24dp);
        // An empty JSON array from the server shows that the unheart removed the favorite there
        // too, not only in the icon.
        assertEquals("[]", Online.request(ApiConfig.BASE_URL + "Favorites/get/favorites/user?access_token=" + token, null));
    }

    @Test
    public void signedOutHeartAsksToLogInAndUnknownTokenSendsToLogin() throws Exception {
        // No authId has been stored yet in this test, so the click only raises a toast.
        Online.row(mayasProfile(), "I am calm and ready for today.").findViewById(R.id.addToFavorite).performClick();
        assertEquals("Please login to add to favorite", ShadowToast.getTextOfLatestToast());

        // A token the server does not know: the heart's 401 signs out (dropping the push token on the server) and opens login.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("authId", "unknown-token").putString("PREF_PUSH_TOKEN", "push-seed-token").commit();
        SharingActivity browse = Robolectric.buildActivity(SharingActivity.class, new Intent("categories")).setup().get();
        // The categories intent opens straight to the tag grid, which must hold all three tags
        // before the first one is clicked.
        Online.await(() -> browse.findViewById(R.id.drillDownGrid) != null
                && ((GridView) browse.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);
        ((GridView) browse.findViewById(R.id.drillDownGrid)).performItemClick(null, 0, 0);
        Online.row(browse, "I speak up for what I need.").findViewById(R.id.favorite_button).performClick();
        Online.await(() -> shadowOf(browse).peekNextStartedActivity() != null);
        assertEquals(AccountActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getString("authId", ""));
        // Queuing an empty task on AsyncTask's serial executor and waiting for it ensures that
        // anything queued earlier on that executor has finished, and the 10 second limit keeps a
        // stuck queue from hanging the test.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(10, TimeUnit.SECONDS);
        // Asking the server to remove the same push token again returns a count of 0, showing it
        // was already gone.
        assertEquals("{\"count\":0}", Online.request(ApiConfig.BASE_URL + "Mobiles/token/remove", "{\"value\":\"push-seed-token\"}"));
    }
}
