/*
 * Covers AffirmSlideActivity2, Fullscreen_Slide_Activity, InitialLoad,
 * AffirmationBroadcastReceiver and the AlarmBackground intent service, each set up with its own
 * database rows or preferences. The slide tests insert affirmations into folder Calm and read the
 * page the ViewPager currently shows through shownText, which OlderSlideTest also uses. The
 * reminder tests call the receiver and service methods directly, then inspect Robolectric's
 * records of notifications, started services and scheduled alarms.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.brataro.affirmations.myaffirmations.ui.play.Fullscreen_Slide_Activity;

import com.brataro.affirmations.myaffirmations.ui.main.MainActivity;

import testsupport.Online;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderRemainingTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    /**
     * Finds the current page by its position, assuming pages sit one pager width apart, so the
     * current page's left edge is currentItem times width. For example, item 1 on a 1080-wide
     * pager sits at 1080. Returns null if no child matches, such as before layout.
     */
    static String shownText(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
                return ((TextView) page.findViewById(R.id.text)).getText().toString();
        }
        return null;
    }

    @Test
    public void slideActivity2PagesThroughTheFolder() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm");
        // visible() attaches the window so that layout runs, giving the pages the left edges that
        // shownText compares.
        AffirmSlideActivity2 activity = Robolectric.buildActivity(AffirmSlideActivity2.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("I breathe slowly", shownText(pager));
        pager.setCurrentItem(1);
        // Idling lets the page change settle before the shown text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("I am at peace", shownText(pager));
    }

    @Test
    public void fullscreenSlideShowsTheFirstAffirmation() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm").putExtra("active", false);
        Fullscreen_Slide_Activity activity = Robolectric.buildActivity(Fullscreen_Slide_Activity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("I breathe slowly", shownText((ViewPager) activity.findViewById(R.id.pager)));
    }

    @Test
    public void initialLoadShowsItsSlidesAndDoneOpensMain() throws Exception {
        InitialLoad intro = Robolectric.buildActivity(InitialLoad.class).setup().visible().get();
        View root = intro.getWindow().getDecorView();
        assertNotNull(Online.find(root, "Write Your Own"));
        // The Next button may appear later, so the test polls for it.
        Online.await(() -> Online.find(root, "Next") != null);
        // Four Next taps move through the slides to the last one, where Done and the Keep
        // Listening text are expected.
        for (int i = 0; i < 4; i++) Online.find(root, "Next").performClick();
        Online.await(() -> Online.find(root, "Done") != null);
        assertNotNull(Online.find(root, "Keep Listening"));
        Online.find(root, "Done").performClick();
        // Done must start MainActivity and finish the intro screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void olderReceiverPostsTheReminderAndAsksForTheNextAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AffirmationDatabase.getInstance(app).insertAffirmation("Calm", "I breathe slowly", "", "");
        // Notifications are turned on and one affirmation is stored, so the receiver has text to
        // post.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification_enabled", true).commit();
        // The receiver is called directly with the alarmExact action. It is expected to post the
        // only stored affirmation and start AlarmBackground with CONTINUE.
        new AffirmationBroadcastReceiver().onReceive(app, new Intent("com.brataro.affirmations.myaffirmations.alarmExact"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("I breathe slowly", shadowOf(notification).getContentText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmBackground.class.getName(), service.getComponent().getClassName());
        assertEquals("CONTINUE", service.getAction());
    }

    @Test
    public void olderAlarmServiceSetsTheDailyAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // The settings are committed before the service runs, so it sees notifications enabled, an
        // inexact alarm, and the given interval and time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification_enabled", true)
                .putBoolean("pref_alarm_exact", false).putString("pref_interval", "100").putString("pref_display_time", "07:00").commit();
        Intent intent = new Intent(app, AlarmBackground.class).setAction("CREATE");
        // onHandleIntent is called directly on the created service, so its work runs on the test
        // thread before the alarm is read.
        Robolectric.buildIntentService(AlarmBackground.class, intent).create().get().onHandleIntent(intent);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next scheduled alarm's PendingIntent must target AffirmationBroadcastReceiver.
        assertEquals(AffirmationBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
