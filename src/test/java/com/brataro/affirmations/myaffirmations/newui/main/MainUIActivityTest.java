/*
 * Robolectric tests drive the home screen, MainUIActivity, with the tutorial flag off and default
 * data inserted. They check which screen or service each tile, button and drawer item starts.
 * Started intents are read back from the application shadow one at a time in start order, so each
 * check must run before the next action. The OnlineServer rule provides the server that the quote
 * test stops partway through. Other tests cover the premium offer, which leaves premium off, and
 * the counter behind the rate prompt.
 */
package com.brataro.affirmations.myaffirmations.newui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.newui.folder.FolderActivity;
import com.brataro.affirmations.myaffirmations.newui.troubleshoot.TroubleshootActivity;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.ui.category.CategoryActivity;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.prefs.PrefsActivity;
import com.brataro.affirmations.myaffirmations.ui.web.OnlineEdit;
import com.brataro.affirmations.myaffirmations.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import affirmation.store.AffirmationDatabase;
import app.core.PrefsHelper;
import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class MainUIActivityTest {
    @Rule
    public final OnlineServer online = new OnlineServer();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PrefsHelper.getPrefs(RuntimeEnvironment.getApplication());
        // commit() writes the flag before the activity starts. The default data supplies tiles
        // such as Health (14).
        prefs.edit().putBoolean("show_tutorial", false).commit();
        AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication()).insertDefaultData();
    }

    private MainUIActivity start() {
        MainUIActivity activity = Robolectric.buildActivity(MainUIActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the next intent started through the application. Each call consumes one intent.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tilesAndAddButtonOpenTheirScreensAndRemindersAreChecked() {
        MainUIActivity home = start();
        // Starting the home screen also starts the AlarmBackground service with the CHECK action.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmBackground.class.getName(), check.getComponent().getClassName());
        assertEquals("CHECK", check.getAction());

        ((View) Online.find(home.getWindow().getDecorView(), "Health (14)").getParent().getParent()).performClick();
        // The tile was clicked through the grandparent of its label text. It starts FolderActivity
        // with the Health folder object in the folder extra.
        Intent folder = next();
        assertEquals(FolderActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Health", ((app.model.Folder) folder.getSerializableExtra("folder")).getName());

        ((View) Online.find(home.getWindow().getDecorView(), "Manage Folders").getParent().getParent()).performClick();
        assertEquals(CategoryActivity.class.getName(), next().getComponent().getClassName());

        // The add button opens the affirmation editor with new set to true.
        home.findViewById(R.id.add_button).performClick();
        Intent add = next();
        assertEquals(AffirmationActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("new", false));
    }

    /**
     * Depth-first search for a visible, clickable TextView whose text is exactly the given string.
     * A view that is not visible ends the search in its branch, so nothing below it can match.
     * Returns null when no view matches.
     */
    private static TextView entry(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && root.isClickable() && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = entry(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Opens the drawer through the toolbar child described as Open menu, then clicks the named
     * item. It advances the clock 400 ms so that work posted with a delay up to that long runs
     * before the started intent is read.
     */
    private Intent drawer(MainUIActivity home, String item) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if ("Open menu".contentEquals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) toolbar.getChildAt(i).performClick();
        entry(home.getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return next();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainUIActivity home = start();
        assertEquals(PrefsActivity.class.getName(), drawer(home, "Settings").getComponent().getClassName());
        assertEquals(OnlineEdit.class.getName(), drawer(home, "Wifi edit").getComponent().getClassName());
        Intent browse = drawer(home, "Get More Affirmations");
        assertEquals(SharingActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("browse", browse.getAction());
        assertEquals(AccountActivity.class.getName(), drawer(home, "Contribute Affirmations").getComponent().getClassName());
        // What's new opens a screen with the title extra Changes.
        assertEquals("Changes", drawer(home, "What's new").getStringExtra("title"));
        Intent help = drawer(home, "Help");
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(TroubleshootActivity.class.getName(), drawer(home, "Troubleshoot").getComponent().getClassName());
        // About starts no screen, so the intent drawer returns is ignored and the dialog title is
        // checked instead.
        drawer(home, "About");
        assertEquals("My Affirmations", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void premiumIsOfferedButStaysLocked() {
        MainUIActivity home = start();
        drawer(home, "Premium");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Premium Upgrade", shadowOf(offer).getTitle().toString());
        // Accepting the offer leads to a failed purchase: a toast appears and the premium
        // preference stays false.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("premium", false));
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteOfTheDayIsFetchedOnceADayAndKept() throws Exception {
        MainUIActivity home = start();
        TextView quote = home.findViewById(R.id.quote);
        // Waits until the quote text moves off the default text, then checks that today's date was
        // stored next to it.
        Online.await(() -> !quote.getText().toString().equals("I choose to be happy"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, prefs.getString("QOTDDate", ""));
        String fetched = quote.getText().toString();

        // With the server stopped, a second launch on the same day still shows the fetched quote,
        // so that quote comes from preferences.
        online.server().stop();
        MainUIActivity again = start();
        assertEquals(fetched, ((TextView) again.findViewById(R.id.quote)).getText().toString());

        // Removing the OOTDQuote key and blanking the date makes the next launch need a fresh
        // quote. With no server it falls back to the default text.
        prefs.edit().remove("OOTDQuote").putString("QOTDDate", "").commit();
        MainUIActivity offline = start();
        assertEquals("I choose to be happy", ((TextView) offline.findViewById(R.id.quote)).getText().toString());
    }

    @Test
    public void ratePromptComesEveryFifthLaunchUntilNever() {
        // With open set to 5, this launch shows the rate dialog. The test expects the negative
        // button to store 501 in open.
        prefs.edit().putInt("open", 5).commit();
        start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate My Affirmations", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(501, prefs.getInt("open", 0));
    }
}
