/*
 * Checks AuthorActivity in its two modes, chosen by the DailyQuote passed as daily_quote. An
 * affirmation carrying an authorId opens that author's profile, titled About, with their shared
 * affirmations. A quote carrying only an author name instead lists that author's quotes, with the
 * name as the title.
 */
package online;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.brataro.affirmations.myaffirmations.network.AuthorActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    @Test
    public void profileAndSharedQuotesOrAQuoteAuthorsQuotes() throws Exception {
        AuthorActivity maya = FavoritesTest.mayasProfile();
        View screen = maya.getWindow().getDecorView();
        Online.await(() -> Online.find(screen, "Maya Hart") != null && Online.find(screen, "I am calm and ready for today.") != null);
        assertEquals("About", maya.getTitle().toString());
        List<String> shown = Online.texts(screen);
        // Order is checked by position among the collected screen texts, and the third affirmation
        // must be absent from this profile.
        assertTrue(shown.indexOf("My body grows stronger every day.") < shown.indexOf("I am calm and ready for today."));
        assertFalse(shown.contains("I speak up for what I need."));

        // A quote's author has no profile: their quotes are found by name.
        DailyQuote ada = new Gson().fromJson("{\"quoteType\":\"quote\",\"quoteAuthor\":\"Ada Stone\"}", DailyQuote.class);
        // Only quoteType and quoteAuthor are set, so the activity has no author id to look up.
        AuthorActivity quotes = Robolectric.buildActivity(AuthorActivity.class, new Intent().putExtra("daily_quote", ada)).setup().get();
        View list = quotes.getWindow().getDecorView();
        Online.await(() -> Online.find(list, "Small steps still move you forward.") != null
                && Online.find(list, "A quiet mind hears its own answers.") != null);
        assertEquals("Ada Stone", quotes.getTitle().toString());
    }
}
