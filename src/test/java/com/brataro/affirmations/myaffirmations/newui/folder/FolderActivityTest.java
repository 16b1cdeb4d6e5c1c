/*
 * Robolectric tests drive FolderActivity against a database seeded with two folders and three
 * affirmations in Work, the second of which is made inactive. Each test opens the screen through
 * open(), which puts the stored folder in the intent and drains the main looper. It then acts on
 * views, menu items and dialogs and checks the outcome in the database through states() or in the
 * intents the activity starts. The dialog helpers read the latest dialog, so they must run right
 * after the action that shows it.
 */
package com.brataro.affirmations.myaffirmations.newui.folder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Online.all;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import affirmation.store.AffirmationDatabase;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private AffirmationDatabase db;
    /**
     * Row ids of the three Work affirmations, kept as strings because states() and the edit
     * intent's id extra are compared as text.
     */
    private String a, b, c;

    @Before
    public void setUp() {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Work gets an icon name, so the header test can expect a drawable. Family gets no icon
        // and no affirmations, which makes it the empty-folder case.
        db.insertFolder("Work", "faw_star");
        db.insertFolder("Family", null);
        // Concatenating with "" turns the returned row id into a String. Only this affirmation has
        // a recording file, which is why only its mic icon is visible.
        a = "" + db.insertAffirmation("Work", "I plan my day", null, "rec.3gp");
        b = "" + db.insertAffirmation("Work", "I finish what I start", null, null);
        c = "" + db.insertAffirmation("Work", "I ask for help", null, null);
        // b starts inactive, so its box shows unticked and states() begins as a=1 b=0 c=1.
        db.setAffirmationActive(b, 0);
    }

    private FolderActivity open(String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class);
        // The activity reads the folder object from the folder extra, so it is fetched from the
        // database rather than built by hand.
        intent.putExtra("folder", db.getFolderByName(folder));
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs any posted work before the test reads views.
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Builds a space-separated id=active string for Work in the order the query returns rows, for
     * example "5=1 6=0 7=1". After trim, a folder with no rows gives "".
     */
    private String states() {
        Cursor cursor = db.queryAffirmationsInFolder("Work", false);
        String s = "";
        for (; !cursor.isAfterLast(); cursor.moveToNext()) s += cursor.getString(cursor.getColumnIndex("_id")) + "=" + cursor.getInt(cursor.getColumnIndex("active")) + " ";
        cursor.close();
        return s.trim();
    }

    /**
     * Clicks every TextView reading Undo among the views all() returns for the coordinator layout
     * with NO_ID, which is how the undo action is reached.
     */
    private void clickUndo(FolderActivity activity) {
        for (View v : all(activity.findViewById(R.id.coordinatorLayout), View.NO_ID))
            if (v instanceof TextView && "Undo".equals(text(v))) v.performClick();
    }

    @Test
    public void listsTheFolderInOrderWithHeader() {
        FolderActivity activity = open("Work");
        assertEquals("Work", text(activity.findViewById(R.id.folder_name)));
        assertNotNull(((ImageView) activity.findViewById(R.id.folder_icon)).getDrawable());
        View list = activity.findViewById(R.id.affirmation_list);
        // Titles appear in insert order, so index 0 is a and index 2 is c.
        List<View> titles = all(list, R.id.affirmation_item_title);
        assertEquals("I plan my day", text(titles.get(0)));
        assertEquals("I ask for help", text(titles.get(2)));
        // The mic icon shows only for a, the one with a recording. Each box mirrors the active
        // flag, so b's box is clear.
        List<View> mics = all(list, R.id.affirmation_item_icon);
        assertEquals(View.VISIBLE, mics.get(0).getVisibility());
        assertEquals(View.GONE, mics.get(1).getVisibility());
        List<View> boxes = all(list, R.id.folder_checkbox);
        assertTrue(((CheckBox) boxes.get(0)).isChecked());
        assertFalse(((CheckBox) boxes.get(1)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void tickingABoxIsStored() {
        FolderActivity activity = open("Work");
        List<View> boxes = all(activity.findViewById(R.id.affirmation_list), R.id.folder_checkbox);
        // Each click toggles and stores the flag at once: a goes from 1 to 0 and b from 0 to 1,
        // while c is untouched.
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        assertEquals(a + "=0 " + b + "=1 " + c + "=1", states());
    }

    @Test
    public void activateAndDeactivateAllCanBeUndone() {
        FolderActivity activity = open("Work");
        // The starting string is kept so that each undo is checked as a full restore, including
        // b's inactive state, and not just a flip back to all active.
        String before = states();
        // Deactivate all sets every row to 0. Undo must then bring back the mixed a=1 b=0 c=1
        // rather than a uniform value.
        shadowOf(activity).clickMenuItem(R.id.deactivate_all);
        assertEquals(a + "=0 " + b + "=0 " + c + "=0", states());
        clickUndo(activity);
        assertEquals(before, states());
        shadowOf(activity).clickMenuItem(R.id.activate_all);
        assertEquals(a + "=1 " + b + "=1 " + c + "=1", states());
        clickUndo(activity);
        assertEquals(before, states());
    }

    /**
     * Fills the rename field of the latest dialog and presses OK. The dialog is returned so
     * callers can check whether it stayed open after a refused name.
     */
    private AlertDialog renameTo(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void renameFromTheIconStoresNameAndIcon() {
        FolderActivity activity = open("Work");
        // Tapping the header icon opens the same rename dialog, with an icon grid in it.
        activity.findViewById(R.id.folder_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = dialog.findViewById(R.id.rename_icon_grid);
        // Grid position 1 is the icon whose name is later read back as faw_heartbeat.
        grid.performItemClick(null, 1, 1);
        renameTo("Job");
        assertFalse(dialog.isShowing());
        assertEquals("faw_heartbeat", db.getFolderByName("Job").getExtra());
        // The rename moves the folder itself: the old name is gone, the header shows Job, and the
        // affirmations are found under the new name.
        assertNull(db.getFolderByName("Work"));
        assertEquals("Job", text(activity.findViewById(R.id.folder_name)));
        assertEquals(3, db.getActiveAffirmations("Job").size());
    }

    @Test
    public void emptyOrTakenNamesAreRefused() {
        FolderActivity activity = open("Work");
        shadowOf(activity).clickMenuItem(R.id.rename);
        // A blank name is refused with a toast. The duplicate check ignores case, so FAMILY
        // clashes with Family and the dialog stays open. A case change of the folder's own name,
        // work, is accepted and closes the dialog.
        AlertDialog dialog = renameTo("  ");
        assertEquals("Please give a valid folder name.", ShadowToast.getTextOfLatestToast());
        renameTo("FAMILY");
        assertEquals("Folder already exists. Please use a different name.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNotNull(db.getFolderByName("Work"));
        renameTo("work");
        assertFalse(dialog.isShowing());
        assertNotNull(db.getFolderByName("work"));
    }

    @Test
    public void deleteFolderAfterConfirmation() {
        FolderActivity activity = open("Work");
        shadowOf(activity).clickMenuItem(R.id.delete);
        // Confirming removes the folder and its affirmations, so states() is empty, and it
        // finishes the activity.
        confirm();
        assertNull(db.getFolderByName("Work"));
        assertEquals("", states());
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses OK on the latest dialog, then idles the main looper so that work posted by the click
     * has run before the caller asserts.
     */
    private static AlertDialog confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Sends one touch event to the list at the centre of view at. The position is moved from
     * window coordinates into the list's coordinates by subtracting the list's window position.
     * For example, with the list at y=100 and a 40-high row at y=180, the event lands at
     * y=180-100+20=100.
     */
    private void touch(View list, int action, View at) {
        int[] l = new int[2], v = new int[2];
        list.getLocationInWindow(l);
        at.getLocationInWindow(v);
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                v[0] - l[0] + at.getWidth() / 2f, v[1] - l[1] + at.getHeight() / 2f, 0);
        list.dispatchTouchEvent(e);
        // The obtained event goes back to the pool once it has been dispatched.
        e.recycle();
    }

    @Test
    public void selectDeleteAndReorderByHandle() throws Exception {
        FolderActivity activity = open("Work");
        // Select-delete mode shows a separate list, selectable_list, whose rows carry drag
        // handles.
        shadowOf(activity).clickMenuItem(R.id.select_delete);
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.selectable_list);
        List<View> handles = all(list, R.id.affirmation_order_icon);
        List<View> rows = all(list, R.id.coordinatorLayout);
        // Pressing the first row's handle and releasing over the third row moves a to the end.
        touch(list, MotionEvent.ACTION_DOWN, handles.get(0));
        touch(list, MotionEvent.ACTION_MOVE, rows.get(2));
        touch(list, MotionEvent.ACTION_UP, rows.get(2));
        // Queuing a countdown on AsyncTask's serial executor and waiting up to five seconds for it
        // means that anything queued there earlier, such as the order save, has finished.
        CountDownLatch saved = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        // The order is now b, c, a, and each row keeps its own active flag.
        assertEquals(b + "=0 " + c + "=1 " + a + "=1", states());

        // Tapping two rows selects them. After confirmation only b remains, so the selected rows
        // were c and a.
        rows.get(0).performClick();
        rows.get(2).performClick();
        activity.getWindow().getDecorView().findViewById(R.id.edit_delete).performClick();
        // The confirmation message counts the selected rows.
        assertEquals("Are you sure you want to delete 2 affirmations?", shadowOf(confirm()).getMessage().toString());
        assertEquals(b + "=0", states());
    }

    @Test
    public void rowAddAndPlayOpenTheEditorAndPlayer() {
        FolderActivity activity = open("Work");
        // Tapping row 1 opens the editor for b in Work with new set to false.
        all(activity.findViewById(R.id.affirmation_list), R.id.coordinatorLayout).get(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AffirmationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(b, edit.getStringExtra("id"));
        assertEquals("Work", edit.getStringExtra("folder"));
        assertFalse(edit.getBooleanExtra("new", true));

        // The add button opens the same editor, with new set to true.
        activity.findViewById(R.id.fab_add_affirmation).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals("Work", add.getStringExtra("folder"));
        assertTrue(add.getBooleanExtra("new", false));

        // Play all starts PlayerActivity for this folder, with active set to false.
        shadowOf(activity).clickMenuItem(R.id.playall);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Work", play.getStringExtra("folder"));
        assertFalse(play.getBooleanExtra("active", true));
    }

    @Test
    public void emptyFolderShowsTheEmptyViewThatAddsOne() {
        // Family has no affirmations, so the empty view is shown, and tapping it starts a new
        // affirmation in that folder.
        FolderActivity activity = open("Family");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        activity.findViewById(R.id.emptyView).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AffirmationActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Family", add.getStringExtra("folder"));
        assertTrue(add.getBooleanExtra("new", false));
    }

    @Test
    public void pickedFolderImageIsStoredAndKept() {
        FolderActivity activity = open("Work");
        Uri image = Uri.parse("content://media/external/images/7");
        // onActivityResult is called directly with request code 250 and a content URI. The folder
        // stores the URI as a string, and nothing is deleted through the content resolver.
        activity.onActivityResult(250, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image.toString(), db.getFolderImages("Work"));
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
    }
}
