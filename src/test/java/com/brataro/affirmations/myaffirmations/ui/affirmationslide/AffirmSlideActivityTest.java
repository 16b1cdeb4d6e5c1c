/*
 * Drives the swipe viewer under Robolectric against the fresh database that the TestDatabase rule
 * supplies, and checks which text and picture it shows. Helpers write real PNG files whose widths
 * tell them apart, fake a horizontal swipe with a down/up touch pair, and read back the width of
 * the bitmap in the image view. Each test builds the activity from an intent carrying the starting
 * id as a string, the folder name and an active flag. It then idles the main looper 150 ms so
 * deferred loading finishes before any assertion. Lifecycle round-trips check what the viewer
 * shows when it comes back.
 */
package com.brataro.affirmations.myaffirmations.ui.affirmationslide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

import affirmation.store.AffirmationDatabase;
import config.AppConfig;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AffirmSlideActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a PNG of the given width and a fixed height of 10 at the path AppConfig gives for the
     * name, so a later width check tells which file was loaded, for example 40 for the first
     * affirmation's own picture.
     */
    private void picture(String name, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(AppConfig.INSTANCE.getImageFile(app, name))) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Both events share one timestamp and a y of 100, and only x differs; per the assertions
     * below, 300 to 100 moves to the next affirmation and 100 to 300 moves back.
     */
    private static void swipe(AffirmSlideActivity activity, float from, float to) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 100, 0));
    }

    /**
     * Assumes the image view holds a BitmapDrawable; a resource drawable, as shown for the second
     * affirmation, would fail this cast, so that case is checked by resource id instead.
     */
    private static int pictureWidth(AffirmSlideActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void swipesThroughTextAndPicturesAndStaysOnTheShownOneAfterAReturn() throws Exception {
        picture("1712_abc.png", 40);
        picture("single.png", 60);
        // With picture_type 1 and this custom single image, an affirmation that has no picture of
        // its own is expected to show single.png, which the third affirmation proves by its width
        // of 60.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("picture_type", 1).putString("custom_single_image", "single.png").commit();
        AffirmationDatabase db = AffirmationDatabase.getInstance(app);
        db.insertFolder("Work", null);
        long first = db.insertAffirmation("Work", "I work well", "1712_abc.png", null);
        // An image field of "3" is expected to show the built-in drawable pic4, asserted through
        // the resource the drawable was created from.
        db.insertAffirmation("Work", "I rest well", "3", null);
        db.insertAffirmation("Work", "I plan well", null, null);

        Intent intent = new Intent(app, AffirmSlideActivity.class)
                .putExtra("id", Long.toString(first)).putExtra("folder", "Work").putExtra("active", false);
        ActivityController<AffirmSlideActivity> controller = Robolectric.buildActivity(AffirmSlideActivity.class, intent).setup();
        AffirmSlideActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TextView text = activity.findViewById(R.id.textView);
        assertEquals("I work well", text.getText().toString());
        assertEquals(40, pictureWidth(activity));

        swipe(activity, 300, 100);
        assertEquals("I rest well", text.getText().toString());
        ImageView image = activity.findViewById(R.id.imageView);
        assertEquals(R.drawable.pic4, shadowOf(image.getDrawable()).getCreatedFromResId());

        swipe(activity, 300, 100);
        assertEquals("I plan well", text.getText().toString());
        assertEquals(60, pictureWidth(activity));

        // Stepping back to the second affirmation before leaving makes the return prove that the
        // viewer keeps its current position rather than going back to the intent's starting id.
        swipe(activity, 100, 300);
        // A stop and restart without recreation, so the same TextView reference stays valid for
        // the assertion.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("I rest well", text.getText().toString());
    }

    @Test
    public void stepsBackWhenTheShownOneIsDeletedElsewhereAndClosesOnAnEmptyFolder() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(app);
        db.insertFolder("Work", null);
        db.insertAffirmation("Work", "I work well", null, null);
        long last = db.insertAffirmation("Work", "I rest well", null, null);
        Intent intent = new Intent(app, AffirmSlideActivity.class)
                .putExtra("id", Long.toString(last)).putExtra("folder", "Work").putExtra("active", false);
        ActivityController<AffirmSlideActivity> controller = Robolectric.buildActivity(AffirmSlideActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TextView text = controller.get().findViewById(R.id.textView);
        assertEquals("I rest well", text.getText().toString());

        // The editor deletes the shown affirmation, the last of the folder.
        db.deleteAffirmation(Long.toString(last));
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("I work well", text.getText().toString());

        db.insertFolder("Rest", null);
        // No id extra and a folder that holds no affirmations: the viewer is expected to finish
        // itself instead of showing anything.
        AffirmSlideActivity empty = Robolectric.buildActivity(AffirmSlideActivity.class,
                new Intent(app, AffirmSlideActivity.class).putExtra("folder", "Rest").putExtra("active", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(empty.isFinishing());
    }
}
