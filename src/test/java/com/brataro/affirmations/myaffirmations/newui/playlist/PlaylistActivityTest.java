/*
 * Robolectric tests drive PlaylistActivity in its two modes. The active list opens from an empty
 * intent; a saved playlist opens with PLAYLIST_ACTIVE false and a PLAYLIST_ID. The tests also
 * build the screens it starts, AddToPlaylistActivity and PlaylistSettingsActivity, from the
 * intents it fires, and check where a playlist adapter's rows lead. Rows are reached with row()
 * from ManagePlaylistActivityTest, swipe() and undoButton() act on row removal and its Undo, and
 * results are checked in the database. Fixed idle times let delayed work finish before assertions.
 */
package com.brataro.affirmations.myaffirmations.newui.playlist;

import static com.brataro.affirmations.myaffirmations.newui.playlist.ManagePlaylistActivityTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.folder.FolderActivity;
import com.brataro.affirmations.myaffirmations.newui.playlist.add.AddToPlaylistActivity;
import com.brataro.affirmations.myaffirmations.newui.playlist.settings.PlaylistSettingsActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import affirmation.store.AffirmationDatabase;
import app.model.Affirmation;
import icon.NumberIconDrawable;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private AffirmationDatabase database;

    @Before
    public void setUp() {
        database = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private PlaylistActivity start(Intent intent) {
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Advances the main looper clock by ms, running every task that falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    // Drags row index of the list sideways past half its width.
    private static void swipe(View list, int index) {
        // The gesture starts at x=10 and moves in two steps to 90% of the row width; for a
        // 1080-wide row that is 432 and then 972. y is the row's vertical centre, taken from
        // getTop, in the list's coordinates.
        View item = row(list, index);
        float y = item.getTop() + item.getHeight() / 2f, w = item.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 0.4f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 0.9f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a shown Button reading Undo. isShown also needs every ancestor to be
     * visible, so a hidden button is skipped. Returns null when none is found.
     */
    private static Button undoButton(View view) {
        if (view instanceof Button && "Undo".contentEquals(((Button) view).getText()) && view.isShown()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = undoButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Texts keep the stored order, so the list string also checks order.
     */
    private ArrayList<String> texts(ArrayList<Affirmation> affirmations) {
        ArrayList<String> texts = new ArrayList<>();
        for (Affirmation a : affirmations) texts.add(a.getText());
        return texts;
    }

    @Test
    public void activeListCountsFoldersNumbersRowsAndSwipesWithUndo() {
        database.insertFolder("Health", null);
        database.insertAffirmation("Health", "I am strong", null, null);
        database.insertAffirmation("Health", "I sleep well", null, null);
        // Success gets an affirmation without insertFolder, yet two folder cards appear, one for
        // Health and one for Success.
        database.insertAffirmation("Success", "I finish what I start", null, null);
        PlaylistActivity activity = start(new Intent());

        // Row 0 of folder_list is itself a group that holds the folder cards.
        ViewGroup folders = row(activity.findViewById(R.id.folder_list), 0);
        assertEquals(2, folders.getChildCount());
        View health = folders.getChildAt(0);
        // The card order is not fixed, so Health is found by its text.
        if (!"Health".contentEquals(((TextView) health.findViewById(R.id.card_text_field)).getText())) health = folders.getChildAt(1);
        assertEquals("2", ((TextView) health.findViewById(R.id.card_count_field)).getText().toString());
        health.performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Health", ((app.model.Folder) folder.getSerializableExtra("folder")).getName());

        View list = activity.findViewById(R.id.affirmation_list);
        // Three active rows are shown, and the third row's handle draws a NumberIconDrawable.
        assertEquals(3, (int) row(list, -1));
        assertTrue(((ImageView) ((View) row(list, 2)).findViewById(R.id.playlist_affirmation_reorder_handle)).getDrawable() instanceof NumberIconDrawable);

        // Swiping the first row removes it from the list and from All active together. Undo, after
        // a 600 ms idle, puts it back in both.
        swipe(list, 0);
        assertEquals(2, (int) row(list, -1));
        assertEquals(2, database.queryAffirmationsInFolder("All active", true).getCount());
        undoButton(activity.getWindow().getDecorView()).performClick();
        idle(600);
        assertEquals(3, (int) row(list, -1));
        assertEquals(3, database.queryAffirmationsInFolder("All active", true).getCount());

        // Play from the active list starts PlayerActivity with active set to true.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("active", false));

        // The notifications dialog's random switch writes random_notification to the default
        // shared preferences.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_notifications));
        Switch random = ShadowDialog.getLatestDialog().findViewById(R.id.option_random);
        random.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("random_notification", false));
    }

    @Test
    public void playlistAddsSwipesTwiceAfterUndoPlaysAndIsDeleted() {
        database.insertFolder("Health", null);
        database.insertAffirmation("Health", "I am strong", null, null);
        database.insertAffirmation("Health", "I sleep well", null, null);
        long id = database.insertPlaylist("Morning", null, null);
        Intent intent = new Intent().putExtra("PLAYLIST_ACTIVE", false).putExtra("PLAYLIST_ID", id).putExtra("PLAYLIST_TITLE", "Morning");

        PlaylistActivity activity = start(intent);
        // The floating button starts AddToPlaylistActivity with the playlist id. Built from that
        // intent, it lists folders, and clicking the first folder starts a second
        // AddToPlaylistActivity whose rows are checkboxes.
        activity.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, add.getLongExtra("PLAYLIST_ID", 0));
        AddToPlaylistActivity folders = Robolectric.buildActivity(AddToPlaylistActivity.class, add).setup().get();
        ((View) row(folders.findViewById(R.id.add_playlist_list), 0)).performClick();
        AddToPlaylistActivity adder = Robolectric.buildActivity(AddToPlaylistActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        View choices = adder.findViewById(R.id.add_playlist_list);
        ((CheckBox) row(choices, 0)).setChecked(true);
        ((CheckBox) row(choices, 1)).setChecked(true);
        // Each ticked box is stored at once, in tick order.
        assertEquals("[I am strong, I sleep well]", texts(database.getPlaylistAffirmations(id)).toString());

        // A new PlaylistActivity built from the same intent loads the two linked entries.
        activity = start(intent);
        View list = activity.findViewById(R.id.affirmation_list);
        swipe(list, 0);
        undoButton(activity.getWindow().getDecorView()).performClick();
        idle(600);
        swipe(list, 0);
        assertEquals("[I sleep well]", texts(database.getPlaylistAffirmations(id)).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        // Play for a saved playlist passes PLAY_TYPE 50 and the playlist id.
        assertEquals(50, play.getIntExtra("PLAY_TYPE", 0));
        assertEquals(id, play.getLongExtra("PLAYLIST_ID", 0));

        // Confirming the delete sets RESULT_OK, finishes the activity, and removes the playlist
        // together with its affirmation links.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_delete_playlist));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(database.getPlaylist(Long.toString(id)));
        assertEquals(0, database.getPlaylistAffirmations(id).size());
    }

    @Test
    public void settingsPicksThePlaylistMusic() {
        long id = database.insertPlaylist("Morning", null, null);
        PlaylistActivity playlist = start(new Intent().putExtra("PLAYLIST_ACTIVE", false).putExtra("PLAYLIST_ID", id));
        // The settings menu item starts PlaylistSettingsActivity, which is then built from that
        // intent.
        playlist.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_settings));
        Intent intent = shadowOf(playlist).getNextStartedActivity();
        PlaylistSettingsActivity activity = Robolectric.buildActivity(PlaylistSettingsActivity.class, intent).setup().get();

        Uri picked = Uri.parse("content://music/rain");
        // Registered bytes let the activity read the picked audio. The stored music name is shown
        // as the subtitle, and a file with that name exists in the music directory.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(new byte[]{1, 2}));
        activity.findViewById(R.id.content_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));

        String music = database.getPlaylistSettings(Long.toString(id)).getMusic();
        assertNotNull(music);
        assertEquals(music, ((TextView) activity.findViewById(R.id.content_subtitle)).getText().toString());
        assertTrue(new java.io.File(config.AppConfig.INSTANCE.getMusicDirectory(activity), music).exists());
    }

    @Test
    public void reorderModeDragsARowByItsHandle() throws Exception {
        long id = database.insertPlaylist("Morning", null, null);
        // insertAffirmation returns the new id, which is passed as a string to link One and then
        // Two to the playlist.
        database.insertPlaylistAffirmation(null, id, Long.toString(database.insertAffirmation("Health", "One", null, null)));
        database.insertPlaylistAffirmation(null, id, Long.toString(database.insertAffirmation("Health", "Two", null, null)));
        PlaylistActivity activity = start(new Intent().putExtra("PLAYLIST_ACTIVE", false).putExtra("PLAYLIST_ID", id));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_reorder));
        shadowOf(Looper.getMainLooper()).idle();

        View list = activity.findViewById(R.id.recyclerView);
        View handle = ((View) row(list, 0)).findViewById(R.id.playlist_affirmation_reorder_handle);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The press lands 5 px inside the handle's top-left corner, in list coordinates. Moving
        // one row height down and releasing drops One below Two.
        float x = at[0] - origin[0] + 5, y = at[1] - origin[1] + 5, h = ((View) row(list, 0)).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + h, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + h, 0));
        // The new order reaches the database after a delay. The loop polls up to 50 times at 50
        // ms, about 2.5 seconds in all, idling each round until Two comes first.
        for (int i = 0; i < 50 && !texts(database.getPlaylistAffirmations(id)).get(0).equals("Two"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[Two, One]", texts(database.getPlaylistAffirmations(id)).toString());
    }

    @Test
    public void carouselOpensEachEntryForResult() {
        long id = database.insertPlaylist("Morning", "sun.png", null);
        // A plain Activity hosts the adapter, so the activities its rows start are recorded on
        // that activity's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView carousel = new androidx.recyclerview.widget.RecyclerView(home);
        carousel.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        // With one stored playlist, these arguments give three rows. The test expects them to open
        // the active list, Morning, and the manage screen, in that order.
        carousel.setAdapter(new playlist.PlaylistAdapter(home, database.getPlaylists(true, true)));
        home.setContentView(carousel);
        shadowOf(Looper.getMainLooper()).idle();

        String[] screens = {PlaylistActivity.class.getName(), PlaylistActivity.class.getName(),
                com.brataro.affirmations.myaffirmations.newui.playlist.manage.ManagePlaylistActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            ((View) row(carousel, i)).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            // Every row starts its screen for result with request code 15001. The Morning row also
            // passes its id and image name.
            assertEquals(15001, started.requestCode);
            assertEquals(screens[i], started.intent.getComponent().getClassName());
            if (i == 0) assertTrue(started.intent.getBooleanExtra("PLAYLIST_ACTIVE", false));
            if (i == 1) {
                assertFalse(started.intent.getBooleanExtra("PLAYLIST_ACTIVE", true));
                assertEquals(id, started.intent.getLongExtra("PLAYLIST_ID", 0));
                assertEquals("sun.png", started.intent.getStringExtra("PLAYLIST_IMAGE"));
            }
        }
    }
}
