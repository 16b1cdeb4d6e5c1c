/*
 * Tests AffirmSlideActivity and AffirmSlideActivity2 on affirmations inserted into folder Calm.
 * One test swipes by injecting touch events. Another steps the activity through its lifecycle and
 * checks that every cursor held in the cursor field is closed once replaced and again at destroy.
 * The last deletes the shown affirmation through the menu and its confirm dialog and expects the
 * next one to be shown.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderSlideTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();

    @Test
    public void swipeShowsTheNextAffirmationOfTheFolder() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        // Position 0 starts the slide on the first inserted affirmation.
        Intent intent = new Intent().putExtra("folder", "Calm").putExtra("position", 0);
        AffirmSlideActivity activity = Robolectric.buildActivity(AffirmSlideActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.textViewAffirm);
        assertEquals("I breathe slowly", text.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down at x 400 and an up at x 100, 50 ms later, make a 300-pixel swipe to the left,
        // which should move to the next affirmation.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("I am at peace", text.getText().toString());
    }

    @Test
    public void slideClosesEachCursorItReplacesAndTheLastOneOnDestroy() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm").putExtra("position", 0);
        ActivityController<AffirmSlideActivity> controller = Robolectric.buildActivity(AffirmSlideActivity.class, intent).create();
        // The field is read after each step because the activity replaces the cursor, and the old
        // reference is kept so the test can check that it was closed.
        Cursor created = controller.get().cursor;
        // Starting and resuming replaces the cursor, so the one opened in create must now be
        // closed.
        controller.start().resume();
        assertTrue(created.isClosed());
        Cursor resumed = controller.get().cursor;
        // A full stop, restart and resume cycle replaces the cursor again.
        controller.pause().stop().restart().start().resume();
        assertTrue(resumed.isClosed());
        Cursor last = controller.get().cursor;
        assertEquals("I breathe slowly", ((TextView) controller.get().findViewById(R.id.textViewAffirm)).getText().toString());
        // Destroy must close the last cursor too.
        controller.pause().stop().destroy();
        assertTrue(last.isClosed());
    }

    @Test
    public void slideActivity2ShowsTheNextAffirmationAfterADelete() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        db.insertAffirmation("Calm", "I let go", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm");
        AffirmSlideActivity2 activity = Robolectric.buildActivity(AffirmSlideActivity2.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Delete is chosen while the first affirmation is shown, and the positive button of the
        // confirm dialog carries it out.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_affirm));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete the pager is expected to show the second affirmation.
        assertEquals("I am at peace", OlderRemainingTest.shownText(pager));
    }
}
