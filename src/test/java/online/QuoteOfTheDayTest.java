/*
 * Signs in against the server from the OnlineServer rule, fetches the daily affirmation straight
 * from the API, and opens QuoteOfTheDay with it. It then checks the screen's three actions. The
 * favorite button adds the quote to the user's favorites on the server. The playlist button,
 * through its confirm dialog, adds the quote to the local Work folder. Tapping the author text
 * starts AuthorActivity with the same quote.
 */
package online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AuthorActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.brataro.affirmations.myaffirmations.newui.qotd.QuoteOfTheDay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import affirmation.store.AffirmationDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

import common.ApiConfig;
import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteOfTheDayTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    /**
     * Reads the whole response body as UTF-8, and try-with-resources closes the stream even when
     * reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void favoriteAddToFolderOpenAuthor() throws Exception {
        // The access_token from the login response is stored under authId in default preferences,
        // the same key the other tests sign in through.
        JsonObject login = new Gson().fromJson(get(online.server().url() + "auth/facebook-token/callback?access_token=facebook-seed-token"), JsonObject.class);
        final String token = login.get("access_token").getAsString();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("authId", token).commit();
        DailyQuote quote = new Gson().fromJson(get(ApiConfig.BASE_URL + "DailyAffirmations/today?date=2026-01-01"), DailyQuote.class);
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertFolder("Work", "faw_folder");

        QuoteOfTheDay activity = Robolectric.buildActivity(QuoteOfTheDay.class, new Intent().putExtra("daily_quote", quote)).setup().get();
        activity.findViewById(R.id.favorite_button).performClick();
        final String mine = ApiConfig.BASE_URL + "Favorites/get/favorites/user?access_token=" + token;
        // A request error counts as not yet done, and matching the id inside quotes keeps an id
        // such as 1 from matching inside 12.
        Online.await(() -> { try { return get(mine).contains("\"" + quote.getId() + "\""); } catch (Exception e) { return false; } });

        activity.findViewById(R.id.add_to_playlist_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.await(() -> true);
        assertEquals(1, db.queryAffirmationsInFolder("Work", false).getCount());

        activity.findViewById(R.id.author_text).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        // The author screen receives the whole DailyQuote as daily_quote, and equal ids show it is
        // the same quote.
        assertEquals(quote.getId(), ((DailyQuote) author.getSerializableExtra("daily_quote")).getId());
    }
}
