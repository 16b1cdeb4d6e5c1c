/*
 * Robolectric tests drive ManagePlaylistActivity. It creates playlists through a dialog opened by
 * the floating button, deletes checked playlists, and reorders them by long-press drag. Each test
 * checks the database and the activity's result code. The controller is kept in a field so that
 * tearDown can pause, stop and destroy the activity after each test. The row() helper is also used
 * by PlaylistActivityTest to reach list rows by index.
 */
package com.brataro.affirmations.myaffirmations.newui.playlist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.playlist.manage.ManagePlaylistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import affirmation.store.AffirmationDatabase;
import app.model.Playlist;
import config.AppConfig;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private ActivityController<ManagePlaylistActivity> controller;
    private AffirmationDatabase database;

    @Before
    public void setUp() {
        database = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The controller is still null when a test fails before start().
        if (controller != null) controller.pause().stop().destroy();
    }

    private ManagePlaylistActivity start() {
        controller = Robolectric.buildActivity(ManagePlaylistActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Opens the create dialog and fills in the name without pressing OK, so callers can first
     * attach an image or test a refused name.
     */
    private AlertDialog openCreateDialog(ManagePlaylistActivity activity, String name) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlist_name_text)).setText(name);
        return dialog;
    }

    // The rows sit in the list's scroller's content layout; index -1 gives their count instead.
    static <T> T row(View list, int index) {
        // The result is cast to whatever the caller assigns it to, such as View, ViewGroup,
        // CheckBox or Integer. For example, after one playlist is created, row(list, -1) gives 1.
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) list).getChildAt(0)).getChildAt(0);
        return (T) (index < 0 ? (Object) content.getChildCount() : content.getChildAt(index));
    }

    /**
     * Names come in the order getPlaylists returns them, which the drag check relies on.
     */
    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (Playlist p : database.getPlaylists(false, false)) names.add(p.getName());
        return names;
    }

    @Test
    public void createsAPlaylistWithNameAndPicture() throws Exception {
        ManagePlaylistActivity activity = start();
        AlertDialog dialog = openCreateDialog(activity, "Morning");
        Uri picked = Uri.parse("content://pictures/sun");
        // Registering bytes for the URI lets the activity read the picked picture. The test later
        // finds a file under the stored image name in the image directory.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        dialog.findViewById(R.id.playlist_image).performClick();
        // Tapping the image starts a pick for result, and receiveResult delivers the chosen URI
        // back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Playlist created = database.getPlaylists(false, false).get(0);
        assertEquals("Morning", created.getName());
        assertTrue(new File(AppConfig.INSTANCE.getImageDirectory(activity), created.getImage()).exists());
        assertEquals(1, (int) row(activity.findViewById(R.id.manage_list), -1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyNameIsRefused() {
        ManagePlaylistActivity activity = start();
        AlertDialog dialog = openCreateDialog(activity, "   ");
        // A name of only spaces is refused with a toast, the dialog stays open, and nothing is
        // stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.enter_valid_playlist_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(names().isEmpty());
    }

    @Test
    public void checkedPlaylistsAreDeletedAndDragReorders() {
        database.insertPlaylist("A", null, null);
        database.insertPlaylist("B", null, null);
        long c = database.insertPlaylist("C", null, null);
        // C gets one linked affirmation so the test can see that deleting C removes its links too.
        database.insertPlaylistAffirmation(null, c, "1");
        ManagePlaylistActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.manage_list);

        ((CheckBox) ((View) row(list, 2)).findViewById(R.id.item_check)).setChecked(true);
        // Row 2 is C. Ticking its box, choosing delete and confirming removes C.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[A, B]", names().toString());
        assertEquals(0, database.getPlaylistAffirmations(c).size());

        View first = row(list, 0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press past the long-press timeout plus 50 ms starts a drag. Moving one row
        // height down and releasing swaps A and B.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + first.getHeight(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + first.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[B, A]", names().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
