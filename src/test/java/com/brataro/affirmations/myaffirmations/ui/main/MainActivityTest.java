/*
 * Tests the main screen: the navigation drawer with its per-folder counts, the affirmation list of
 * a folder, the options menu, and check-all or uncheck-all with undo. setUp seeds Work with two
 * affirmations and Health with one; the drawer shows all three as active. Helpers walk the view
 * tree to find visible text or list rows, and waitFor polls while advancing the main looper
 * because some loads and writes finish off the main thread. Activities started from the screen are
 * checked through the intents Robolectric records, never by launching them.
 */
package com.brataro.affirmations.myaffirmations.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.ui.affirmationslide.AffirmSlideActivity;
import com.brataro.affirmations.myaffirmations.ui.category.CategoryActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.brataro.affirmations.myaffirmations.ui.prefs.PrefsActivity;
import com.brataro.affirmations.myaffirmations.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import affirmation.store.AffirmationDatabase;
import app.ui.affirmationlist.AffirmationListFragment;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private AffirmationDatabase db;
    private MainActivity activity;

    @Before
    public void setUp() {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertFolder("Work", null);
        db.insertFolder("Health", null);
        db.insertAffirmation("Work", "I work well", null, null);
        db.insertAffirmation("Work", "I rest well", null, null);
        db.insertAffirmation("Health", "I am healthy", null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each round sleeps 20 ms of real time, so background threads can progress, and then runs 100
     * ms of looper time for posted work; after at most 100 rounds, the closing assert fails if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; views that are not
     * shown are skipped, so text in a closed drawer or a hidden screen does not count.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects views with the id afflistroot without looking inside them, so each match is one
     * bound list row and the size is the number of rows on screen.
     */
    private static java.util.List<View> rows(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view.getId() == R.id.afflistroot) found.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(rows(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /**
     * Opens the drawer on every call, so it can be used repeatedly, and searches the whole decor
     * view because the drawer's rows lie outside the content area.
     */
    private TextView drawerRow(String text) {
        activity.drawer.openDrawer();
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Waits for exactly two bound rows, which matches Work's two affirmations, so it only suits a
     * folder holding two.
     */
    private RecyclerView openFolder(String row) throws InterruptedException {
        drawerRow(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.isShown() && rows(list).size() == 2);
        return list;
    }

    private String firstInWork() {
        Cursor cursor = db.queryAffirmationsInFolder("Work", false);
        String text = cursor.getString(cursor.getColumnIndexOrThrow("affirmation"));
        cursor.close();
        return text;
    }

    @Test
    public void drawerListsAllActiveAndFoldersWithCountsOpensOneAndManagesFolders() throws Exception {
        // Drawer labels are the folder name, three spaces and the count in parentheses, for
        // example "Work   (2)".
        assertNotNull(drawerRow("All active   (3)"));
        assertNotNull(drawerRow("Health   (1)"));
        RecyclerView list = openFolder("Work   (2)");
        // After opening a folder, the toolbar title carries only the folder name, without the
        // count.
        assertEquals("Work", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle());
        assertNotNull(find(list, "I rest well"));

        drawerRow("Manage Folders").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listTicksActiveStoresDraggedOrderAndOpensTheSwipeViewer() throws Exception {
        RecyclerView list = openFolder("Work   (2)");
        View first = rows(list).get(0);
        // Unticking the first row's checkbox deactivates it, so the active count drops from 3 to 2
        // and the drawer's count follows.
        first.findViewById(R.id.list_checkbox).performClick();
        assertEquals(2, db.countActiveAffirmations());
        assertNotNull(drawerRow("All active   (2)"));
        activity.drawer.closeDrawer();

        // Drags by long-pressing the middle of the first row and moving down one row height, which
        // swaps the two Work affirmations.
        float x = list.getWidth() / 2f, y = first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + first.getHeight(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + first.getHeight(), 0));
        waitFor(() -> "I rest well".equals(firstInWork()));

        rows(list).get(0).findViewById(R.id.afflistroot).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AffirmSlideActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Work", viewer.getStringExtra("folder"));
        assertFalse(viewer.getBooleanExtra("active", true));
        assertEquals("I rest well", db.getAffirmationFields(viewer.getStringExtra("id"))[1]);
    }

    /**
     * Returns the next recorded started intent, or null if the menu item started nothing.
     */
    private Intent menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuPlaysSettingsHelpTermsImportExportAndRate() {
        Intent play = menu(R.id.play_all);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Play all uses the "All active" folder name with the active flag true.
        assertEquals("All active", play.getStringExtra("folder"));
        assertTrue(play.getBooleanExtra("active", false));
        assertEquals(PrefsActivity.class.getName(), menu(R.id.settings).getComponent().getClassName());
        // Help and terms hand their page address in the "url" extra; terms opens WebViewActivity.
        assertEquals("https://app-site.example/help", menu(R.id.help).getStringExtra("url"));
        Intent terms = menu(R.id.terms);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://app-site.example/policies/terms", terms.getStringExtra("url"));
        Intent browse = menu(R.id.imp_exp);
        assertEquals(SharingActivity.class.getName(), browse.getComponent().getClassName());
        // Import and export opens SharingActivity with the action "browse".
        assertEquals("browse", browse.getAction());

        shadowOf(activity).clickMenuItem(R.id.rate_app);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rating dialog's negative button, the "open" preference is expected to hold
        // 501.
        assertEquals(501, PreferenceManager.getDefaultSharedPreferences(activity).getInt("open", 0));
    }

    @Test
    public void checkAllIsRefusedInAllActive() {
        // Deactivating affirmation "1" first leaves 2 of 3 active, so a refused check-all shows up
        // as the count staying at 2 rather than going back to 3.
        db.setAffirmationActive("1", 0);
        shadowOf(activity).clickMenuItem(R.id.check_all);
        assertEquals("Cannot do check all in All active folder", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.countActiveAffirmations());
    }

    @Test
    public void uncheckAllAndCheckAllInAFolderCanBeUndone() throws Exception {
        openFolder("Work   (2)");
        // Uncheck-all in Work leaves only Health active, 3 becoming 1; the message is awaited
        // because the change is applied asynchronously.
        shadowOf(activity).clickMenuItem(R.id.uncheck_all);
        waitFor(() -> find(activity.getWindow().getDecorView(), "Unchecked all affirmations in Work folder") != null);
        assertEquals(1, db.countActiveAffirmations());
        // UNDO restores the earlier state of 3 active.
        find(activity.getWindow().getDecorView(), "UNDO").performClick();
        waitFor(() -> db.countActiveAffirmations() == 3);

        // With "2" deactivated there are 2 active; check-all gives 3, and undo must go back to
        // exactly 2, proving that undo restores each row's earlier flag rather than unchecking
        // them all.
        db.setAffirmationActive("2", 0);
        shadowOf(activity).clickMenuItem(R.id.check_all);
        waitFor(() -> find(activity.getWindow().getDecorView(), "Checked all affirmations in Work folder") != null);
        assertEquals(3, db.countActiveAffirmations());
        find(activity.getWindow().getDecorView(), "UNDO").performClick();
        waitFor(() -> db.countActiveAffirmations() == 2);
    }

    @Test
    public void folderListShowsEachAffirmationOnceWhenItsViewComesBackAndAfterAStopWhileLoading() throws Exception {
        openFolder("Work   (2)");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Swapping in a blank fragment on the back stack and then popping it destroys and
        // recreates the list fragment's view; the list must then show 2 rows and no duplicates.
        fragments.beginTransaction().replace(R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        fragments.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list::isShown);
        assertEquals(2, rows(list).size());

        // Hosts the list fragment directly in a plain FragmentActivity and stops it 250 ms after
        // the commit, while loading may still be under way.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, AffirmationListFragment.newInstance(false, "Work", false)).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        host.pause().stop();
        // Real sleep lets background work finish while the host is stopped; after the restart, the
        // list must still show each affirmation once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        host.restart().resume();
        RecyclerView hosted = host.get().findViewById(R.id.recycler_view);
        waitFor(hosted::isShown);
        assertEquals(2, rows(hosted).size());
    }
}
