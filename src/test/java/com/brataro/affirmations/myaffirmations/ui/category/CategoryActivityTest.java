/*
 * Exercises the folder-management screen: adding a folder through the floating button's name
 * dialog, renaming and deleting the selected folder via the options menu, and reordering by
 * dragging a row's handle. setUp seeds Work and then Health before building the activity, so the
 * list starts in that order. Every outcome is read back from the database through
 * getFolderNames(true) rather than from the views, so the tests check what was stored.
 */
package com.brataro.affirmations.myaffirmations.ui.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import affirmation.store.AffirmationDatabase;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private AffirmationDatabase db;
    private CategoryActivity activity;

    @Before
    public void setUp() {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertFolder("Work", null);
        db.insertFolder("Health", null);
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    /**
     * Fills the rename field of the newest alert dialog and presses its positive button, then
     * drains the main looper so the store and the list refresh run before the caller asserts.
     */
    private void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_rename)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<String> names() {
        return db.getFolderNames(true);
    }

    @Test
    public void addsAFolderAndRefusesEmptyOrExistingNames() {
        activity.findViewById(R.id.fab_category).performClick();
        // "work" is refused with a toast although the stored name is "Work", so the duplicate
        // check ignores case; a blank name is refused without adding anything, and the count stays
        // at 2.
        answer("work");
        assertEquals("Folder name already exists. Please use a different name.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab_category).performClick();
        answer("  ");
        assertEquals(2, names().size());
        activity.findViewById(R.id.fab_category).performClick();
        answer("Family");
        // A new folder is appended after the two seeded ones, at index 2.
        assertEquals("Family", names().get(2));
    }

    @Test
    public void renamesAndDeletesTheSelectedFolder() {
        db.insertAffirmation("Work", "I work well", null, null);
        // Clicking the first row container selects Work, the folder the menu items then act on.
        activity.findViewById(R.id.manage_category_container).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_rename_cate);
        answer("Career");
        assertEquals("Career", names().get(0));
        // Renaming also moves the folder's affirmations: affirmation "1", the only one inserted,
        // reports the new name as its first field.
        assertEquals("Career", db.getAffirmationFields("1")[0]);

        shadowOf(activity).clickMenuItem(R.id.action_delete_cate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, names().size());
        // Deleting the folder also removes its affirmation, leaving one folder and no active
        // affirmations.
        assertEquals(0, db.countActiveAffirmations());
    }

    @Test
    public void draggingAFolderByItsHandleStoresTheNewOrder() throws Exception {
        View list = activity.findViewById(R.id.recyclerView_category);
        View first = activity.findViewById(R.id.manage_category_container);
        View handle = activity.findViewById(R.id.drag_handle);
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        // Touch coordinates must be relative to the list, so the handle's window position is
        // offset by the list's and then centred; a handle at window (300, 70), 48 px square, in a
        // list at (0, 56) gives x 324 and y 38.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles past the long-press timeout between down and move, so a drag that waits for a held
        // press has begun before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Moving one row height down drops Work below Health.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + first.getHeight(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + first.getHeight(), 0));
        // Polls up to 100 times, 20 ms apart, because the new order may be stored off the main
        // thread; if it never lands, the final assert fails.
        for (int i = 0; i < 100 && !"Health".equals(names().get(0)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[Health, Work]", names().toString());
    }
}
