/*
 * Robolectric tests of paging in the online category list and of a heart tapped while a sort
 * reload is pending in three lists. Each test builds a real activity, drives its menu, dialogs and
 * views, and checks the fragment's public list fields and the hearts' drawables. The helpers
 * scroll a list to its end, read a heart's icon, press Sort in the latest dialog and step the main
 * looper one task at a time, so the order of the reload and the heart's reply is fixed.
 */
package app.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AuthorActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.AffirmationObject;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.brataro.affirmations.myaffirmations.network.Objects.QuoteObject;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    /** Scrolls the laid-out list to its end, as the user's fling would. */
    private static void scrollToEnd(AffirmationListFragment list) {
        // Idling 100 ms first runs pending posted work, so the rows are laid out before the
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list's first child is a ScrollView whose own first child holds the rows, so
        // scrolling by that child's height reaches the end.
        ScrollView scroller = (ScrollView) list.recyclerView.getChildAt(0);
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
    }

    /** The heart icon's resource in the row showing this text (0 when no row or no icon). */
    private static int heart(View screen, String text, int buttonId) {
        TextView shown = Online.find(screen, text);
        if (shown == null) return 0;
        // The heart is found through the text's parent, so it must sit in the same row; index 0 of
        // getCompoundDrawables is the left drawable.
        Drawable icon = ((Button) ((View) shown.getParent()).findViewById(buttonId)).getCompoundDrawables()[0];
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /** Checks the radio button in the latest sort dialog and presses Sort (run when the looper next runs). */
    private static void pressSort(int groupId, int radioId) {
        // Takes the latest alert dialog, so the sort menu item must have been clicked just before.
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) sort.findViewById(groupId)).check(radioId);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper one task at a time until the list is emptied, before any reply lands. */
    private static void runUntilEmpty(List<?> list) {
        // The cap of 100 tasks keeps a list that never empties from hanging the test; the
        // assertion then fails instead.
        for (int i = 0; i < 100 && !list.isEmpty(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(list.isEmpty());
    }

    @Test
    public void categoryListLoadsNextPageAtTheEndAndStopsAfterAnEmptyPage() throws Exception {
        // Started with the categories action, the screen shows a grid whose adapter must reach
        // three items before a tap.
        SharingActivity browse = Robolectric.buildActivity(SharingActivity.class, new Intent("categories")).setup().get();
        View screen = browse.getWindow().getDecorView();
        Online.await(() -> browse.findViewById(R.id.drillDownGrid) != null
                && ((GridView) browse.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);
        ((GridView) browse.findViewById(R.id.drillDownGrid)).performItemClick(null, 1, 1);
        Online.await(() -> Online.find(screen, "I feel light and full of life.") != null);
        AffirmationListFragment list = (AffirmationListFragment) browse.getSupportFragmentManager().findFragmentById(R.id.container);
        // The first page holds 10 affirmations; the eleventh is not shown until more is loaded.
        assertEquals(10, list.affirmations.size());
        assertNull(Online.find(screen, "My body grows stronger every day."));

        // Scrolling to the end loads the next page, which adds one affirmation, 11 in all.
        scrollToEnd(list);
        Online.await(() -> Online.find(screen, "My body grows stronger every day.") != null);
        assertEquals(11, list.affirmations.size());

        // The next page is empty: paging stops and the loading row goes.
        scrollToEnd(list);
        Online.await(() -> !list.canLoad && list.affirmations.size() == 11);
        // A further scroll after paging stopped adds nothing, and offset must read 20.
        scrollToEnd(list);
        assertEquals(11, list.affirmations.size());
        assertEquals(20, list.offset);
    }

    @Test
    public void categoryHeartTappedAsASortStartsMarksOnlyItsQuote() throws Exception {
        // Each heart test signs in against the rule's server first; the paging test does not.
        Online.signIn(online.server(), "facebook-seed-token");
        SharingActivity browse = Robolectric.buildActivity(SharingActivity.class, new Intent("categories")).setup().get();
        View screen = browse.getWindow().getDecorView();
        Online.await(() -> browse.findViewById(R.id.drillDownGrid) != null
                && ((GridView) browse.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);
        ((GridView) browse.findViewById(R.id.drillDownGrid)).performItemClick(null, 1, 1);
        // The heart is taken from the row before the sort, so the tap goes to the view bound to
        // the tapped quote although the list is about to be emptied.
        View heart = Online.row(browse, "I sleep deeply and wake refreshed.").findViewById(R.id.favorite_button);
        AffirmationListFragment list = (AffirmationListFragment) browse.getSupportFragmentManager().findFragmentById(R.id.container);
        // The same object is kept so its flag can be checked after the reload replaces the list.
        AffirmationObject tapped = list.affirmations.get(4);
        assertEquals("12", tapped.getQuoteId());

        // Oldest first, pressed before the heart: the emptied list shows no rows while the first
        // page loads, and the heart's reply lands after the list is emptied.
        shadowOf(browse).clickMenuItem(R.id.menu_sort);
        pressSort(R.id.sort_order_rbg, R.id.sort_asc);
        heart.performClick();
        runUntilEmpty(list.affirmations);
        assertNull(Online.find(screen, "I sleep deeply and wake refreshed."));

        // Quote 2 comes on the page with quote 12; the server names only "12".
        Online.await(() -> tapped.isFav() && heart(screen, "I sleep deeply and wake refreshed.", R.id.favorite_button) == R.drawable.favorite_checked);
        // Position 4 after the ascending reload holds another quote, which stays unmarked, as do
        // the hearts of two other rows.
        assertFalse(list.affirmations.get(4).isFav());
        assertEquals(R.drawable.favorite_unchecked, heart(screen, "Every breath fills me with energy.", R.id.favorite_button));
        assertEquals(R.drawable.favorite_unchecked, heart(screen, "My body grows stronger every day.", R.id.favorite_button));
    }

    @Test
    public void sharedHeartTappedAsASortStartsMarksOnlyItsQuote() throws Exception {
        Online.signIn(online.server(), "facebook-seed-token");
        SharingActivity shared = Robolectric.buildActivity(SharingActivity.class, new Intent("shared")).setup().get();
        View screen = shared.getWindow().getDecorView();
        // Each list layout gives its heart a different id, so heart() takes the id to look up.
        View heart = Online.row(shared, "My mind and body work as one.").findViewById(R.id.favoriteButton);
        QuoteListFragment2 list = (QuoteListFragment2) shared.getSupportFragmentManager().findFragmentById(R.id.container);
        QuoteObject tapped = list.quotes.get(3);
        assertEquals("13", tapped.getId());

        shadowOf(shared).clickMenuItem(0);
        pressSort(R.id.orderGroup, R.id.ascRadio);
        heart.performClick();
        runUntilEmpty(list.quotes);
        assertNull(Online.find(screen, "My mind and body work as one."));

        // Quote 3 comes on the page with quote 13; the server names only "13".
        Online.await(() -> tapped.isFav() && heart(screen, "My mind and body work as one.", R.id.favoriteButton) == R.drawable.ic_favorite_white_24dp);
        // As in the category list, the slot the tapped quote held now holds another, unmarked
        // quote.
        assertFalse(list.quotes.get(3).isFav());
        assertEquals(R.drawable.ic_favorite_border_white_24dp, heart(screen, "I listen to what my body needs.", R.id.favoriteButton));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, heart(screen, "I speak up for what I need.", R.id.favoriteButton));
    }

    @Test
    public void authorQuotesHeartFollowsTheTappedQuoteThroughASort() throws Exception {
        Online.signIn(online.server(), "facebook-seed-token");
        // A DailyQuote from JSON with just a type and an author is the extra that opens this
        // author's quotes.
        DailyQuote ada = new Gson().fromJson("{\"quoteType\":\"quote\",\"quoteAuthor\":\"Ada Stone\"}", DailyQuote.class);
        AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class, new Intent().putExtra("daily_quote", ada)).setup().get();
        View screen = author.getWindow().getDecorView();
        Button heart = Online.row(author, "A quiet mind hears its own answers.").findViewById(R.id.favoritesButton);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(screen, "A quiet mind hears its own answers.", R.id.favoritesButton));
        QuoteListFragment list = (QuoteListFragment) author.getSupportFragmentManager().findFragmentById(R.id.author_fragment_container);
        QuoteObject tapped = list.quotes.get(0);

        // Sort is pressed first, so the list is emptied and reloaded before the heart's reply lands.
        shadowOf(author).clickMenuItem(0);
        pressSort(R.id.orderRadioGroup, R.id.ascRadioButton);
        heart.performClick();
        runUntilEmpty(list.quotes);
        assertNull(Online.find(screen, "A quiet mind hears its own answers."));

        Online.await(() -> tapped.isFav() && Online.find(screen, "A quiet mind hears its own answers.") != null);
        // Unlike the other two lists, the reloaded row with the tapped text keeps the border icon
        // here: only the kept object is marked, and the new first entry is not.
        assertFalse(list.quotes.get(0).isFav());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(screen, "Small steps still move you forward.", R.id.favoritesButton));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(screen, "A quiet mind hears its own answers.", R.id.favoritesButton));
    }
}
