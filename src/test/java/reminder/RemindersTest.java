/*
 * Robolectric tests for reminder scheduling. Each test writes preferences, then drives
 * AlarmBackground's actions or AffirmationBroadcastReceiver directly. It reads
 * ShadowAlarmManager's alarms by PendingIntent request code and checks the posted notifications.
 * clockAt moves the default time zone so the local clock reads a chosen time, and local renders
 * trigger times back as a day offset and HH:MM in that same zone. Every broadcast or fired alarm
 * must be followed by settle, because the receiver's work runs on the main looper and on its own
 * threads. tearDown restores the JVM-wide zone that clockAt replaces.
 */
package reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.notification.AffirmationBroadcastReceiver;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.service.PushService;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import affirmation.store.AffirmationDatabase;
import common.ApiConfig;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Action names in asserts and broadcasts are this prefix plus a suffix, such as PKG +
     * "alarmExact".
     */
    private static final String PKG = "com.brataro.affirmations.myaffirmations.";
    /**
     * Clears the database singleton before and after each test, so insertDefaultData seeds a fresh
     * store every time.
     */
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    /**
     * Captured when the test instance is built, before any clockAt call, so tearDown can put back
     * the JVM's real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;
    private SharedPreferences prefs;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Makes canScheduleExactAlarms report true, so the code under test may take its
        // exact-alarm path.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The defaults the first run writes.
        prefs.edit().putString("pref_interval", "100").putBoolean("pref_notification_enabled", true)
                .putString("pref_display_time", "07:00").putInt("pref_display_time_number", 5)
                .putString("pref_display_time_interval", "01:00").putString("pref_display_time_start", "07:00")
                .putString("pref_display_time_end", "20:00").putBoolean("pref_alarm_exact", true)
                .putString("notify_sound", "1").commit();
        // Seeds the affirmations that notifications pick from; the posting tests need at least one
        // of them active.
        AffirmationDatabase.getInstance(context).insertDefaultData();
    }

    @After
    public void tearDown() {
        // clockAt changes the default zone for the whole JVM, so it must be restored or later
        // tests would read a shifted clock.
        TimeZone.setDefault(zone);
    }

    /** Makes the local time of day hour:minute (and 30 s) by choosing the default time zone. */
    private static void clockAt(int hour, int minute) {
        long day = 86400000L;
        // The target millisecond of the day minus the current UTC millisecond of the day, modulo a
        // day. With UTC at 15:00:00 and a target of 10:00, the target is 36,030,000 ms, giving
        // −17,970,000 ms, a zone near UTC−4:59:30. The extra 30 s puts the clock mid-minute, so
        // the seconds a test takes do not change the minute it reads.
        long offset = ((hour * 3600 + minute * 60 + 30) * 1000L - System.currentTimeMillis() % day) % day;
        // Java's % keeps the dividend's sign, so the value lies in (−day, day); these two steps
        // fold it into (−12 h, +12 h].
        if (offset > day / 2) offset -= day;
        if (offset <= -day / 2) offset += day;
        // A SimpleTimeZone built this way has no daylight saving, so the offset holds for the
        // whole run.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** "+d HH:MM": local time and days after today. */
    private static String local(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(millis);
        // Both calendars use the default zone, so the day count is taken in the local time that
        // clockAt set.
        int days = at.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        // Across a year end the difference is large and negative: Dec 31 to Jan 1 gives 1 − 365 =
        // −364, which becomes +1. A plain −1 (yesterday) is kept.
        if (days < -1) days = 1;
        return String.format("+%d %02d:%02d", days, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    private void alarmService(String action) {
        Intent intent = new Intent(context, AlarmBackground.class).setAction(action);
        // onHandleIntent runs directly on the test thread, so the alarms are already set when this
        // returns.
        Robolectric.buildService(AlarmBackground.class, intent).create().get().onHandleIntent(intent);
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    /**
     * Returns null when no scheduled alarm has that request code, which the assertNull checks rely
     * on.
     */
    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm a : scheduled())
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        return null;
    }

    /** Delivers pending broadcasts and waits for the receiver's scheduler threads. */
    private void settle() throws InterruptedException {
        // The first idle delivers queued broadcasts, including those sent by fired alarms, to the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().startsWith(AffirmationBroadcastReceiver.class.getName()))
                t.join();
        // A second idle runs whatever those threads posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fire(ScheduledAlarm alarm) throws InterruptedException {
        // The shadow sends the alarm's PendingIntent; settle then lets the receiver finish.
        shadowOf(alarms).fireAlarm(alarm);
        settle();
    }

    private void receive(String action) throws InterruptedException {
        // Calls onReceive directly, with no alarm involved, to test the action handling at the
        // current clock.
        new AffirmationBroadcastReceiver().onReceive(context, new Intent(action));
        settle();
    }

    private Notification posted() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails unless exactly one notification is shown, so both a duplicate post and a missing
        // post are caught.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Uri raw(int id) {
        // An android.resource URI built from the resource id, in the form compared against the
        // channel and notification sounds.
        return Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + id);
    }

    @Test
    public void createSetsTheAlarmsTheSettingsAskForAndCancelRemovesThem() {
        clockAt(10, 0);
        prefs.edit().putString("pref_interval", "5").commit();
        alarmService("CREATE");
        // Exact: one chained alarm, a fifth of the 07:00-20:00 window from now.
        assertEquals(1, scheduled().size());
        ScheduledAlarm exact = alarm(2);
        assertEquals(PKG + "alarmExact", shadowOf(exact.operation).getSavedIntent().getAction());
        // The 07:00–20:00 window is 13 h, so a fifth is 2 h 36 min; from 10:00 that gives 12:36
        // today.
        assertEquals("+0 12:36", local(exact.triggerAtTime));
        // The shadow records that a while-idle set method scheduled this alarm.
        assertTrue(exact.allowWhileIdle);

        // Switches to inexact mode with the HH:MM interval. The count of two below shows that
        // CREATE first dropped the exact alarm.
        prefs.edit().putBoolean("pref_alarm_exact", false).putString("pref_interval", "102").commit();
        alarmService("CREATE");
        // Inexact, every HH:MM: the start has passed, so the daily start alarm begins tomorrow and
        // the hourly repeat begins now.
        assertEquals(2, scheduled().size());
        ScheduledAlarm start = alarm(300);
        assertEquals("+1 07:00", local(start.triggerAtTime));
        assertEquals(AlarmManager.INTERVAL_DAY, start.interval);
        assertTrue(shadowOf(start.operation).getSavedIntent().getBooleanExtra("startRepeat", false));
        assertEquals("+0 11:00", local(alarm(100).triggerAtTime));
        // 3,600,000 ms is the 01:00 of pref_display_time_interval.
        assertEquals(3600000L, alarm(100).interval);

        prefs.edit().putString("pref_interval", "100").putString("pref_display_time", "21:15").commit();
        // The count of one shows that the two inexact alarms from the previous CREATE were
        // replaced.
        alarmService("CREATE");
        // Inexact, once a day at the display time.
        assertEquals(1, scheduled().size());
        // 21:15 is still ahead of 10:00, so the daily alarm falls today.
        assertEquals("+0 21:15", local(alarm(200).triggerAtTime));

        // CANCEL removes every alarm, whatever mode set it.
        alarmService("CANCEL");
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void checkRecreatesMissingAlarmsOnly() {
        clockAt(6, 0);
        // At 06:00, before the 07:00 start, CHECK finds no alarm and creates the exact one at the
        // start of the window.
        alarmService("CHECK");
        assertEquals("+0 07:00", local(alarm(2).triggerAtTime));

        prefs.edit().putString("pref_display_time", "08:00").commit();
        // A changed display time does not move an alarm that already exists; CHECK only adds
        // missing ones.
        alarmService("CHECK");
        assertEquals(1, scheduled().size());
        assertEquals("+0 07:00", local(alarm(2).triggerAtTime));

        prefs.edit().putBoolean("pref_notification_enabled", false).commit();
        // With notifications off, CHECK removes the alarm instead of keeping it.
        alarmService("CHECK");
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void firedAlarmPostsAnActiveAffirmationWithItsSoundAndSetsTheNextAlarm() throws Exception {
        clockAt(10, 0);
        // enable_sound and notify_sound choose the sound carried by the notification itself.
        prefs.edit().putString("pref_interval", "10").putBoolean("enable_sound", true)
                .putString("notify_sound", "2").commit();
        alarmService("CREATE");
        // Moves the clock to the alarm's due time, so the next alarm is computed from 12:36.
        clockAt(12, 36);
        fire(alarm(2));

        Notification n = posted();
        assertEquals(ApiConfig.notificationChannelId, n.getChannelId());
        // The channel keeps its own sound, while the notification carries the one picked by
        // notify_sound; the two differ here.
        assertEquals(raw(R.raw.bell), notifications.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals(raw(R.raw.email), n.sound);
        assertEquals(R.drawable.ic_notif, n.getSmallIcon().getResId());
        // activeId holds the id of the affirmation just posted; the notification text and the
        // row's active column are checked against that id.
        String id = prefs.getString("activeId", null);
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertEquals(AffirmationDatabase.getInstance(context).getAffirmationFields(id)[1], text);
        // try-with-resources closes the cursor even if an assert fails.
        try (android.database.Cursor c = AffirmationDatabase.getInstance(context).getAffirmation(id)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("active")));
        }
        // Tapping it plays that affirmation.
        Intent play = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(id, play.getStringExtra("id"));
        assertTrue(play.getBooleanExtra("single", false));
        assertTrue(play.getBooleanExtra("notification", false));
        // Not sticky, so a tap plays instead of clearing, and auto-cancel removes the
        // notification.
        assertNotEquals("clear_notification", play.getAction());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // CONTINUE: the next exact alarm, 13 h / 5 later.
        assertEquals("+0 15:12", local(alarm(2).triggerAtTime));
    }

    @Test
    public void stickyNotificationClearsOnTapAndNoActiveAffirmationPostsNothing() throws Exception {
        // No clockAt here: the receiver runs at the real local time, and only the notification's
        // form is checked.
        prefs.edit().putBoolean("sticky_notification", true).commit();
        receive(PKG + "alarmExact");
        Notification n = shadowOf(notifications).getNotification(1);
        // Sticky makes the notification ongoing, and its tap intent clears it instead of playing.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("clear_notification", shadowOf(n.contentIntent).getSavedIntent().getAction());

        // Empties the shadow's list, so the next check sees only new posts.
        notifications.cancelAll();
        ContentValues off = new ContentValues();
        off.put("active", 0);
        // A null where clause clears active on every row, leaving nothing to pick.
        AffirmationDatabase.getInstance(context).getWritableDatabase().update("AFFIRMATION", off, null, null);
        receive(PKG + "alarmExact");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // With nothing to post, notiStatus is written as an empty string.
        assertEquals("", prefs.getString("notiStatus", null));
    }

    @Test
    public void inexactAlarmsStartTheRepeatAtTheStartAndEndItAtTheEnd() throws Exception {
        prefs.edit().putBoolean("pref_alarm_exact", false).putString("pref_interval", "102").commit();
        clockAt(6, 0);
        // At 06:00 inexact CREATE sets only the daily start alarm; the hourly repeat waits for it
        // to fire.
        alarmService("CREATE");
        assertEquals(1, scheduled().size());

        clockAt(7, 0);
        fire(alarm(300));
        // START_REPEAT: hourly from now; the start alarm itself shows one.
        assertEquals("+0 08:00", local(alarm(100).triggerAtTime));
        assertEquals(1, shadowOf(notifications).size());

        clockAt(20, 0);
        // At 20:00 the hourly alarm fires at the end of the window.
        fire(alarm(100));
        // At the end of the window: END_REPEAT, nothing shown; tomorrow's start alarm stays.
        assertNull(alarm(100));
        // The daily start alarm is still registered after the hourly one is removed.
        assertNotNull(alarm(300));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void exactChainWaitsForTheStartAndMovesPastTheEndToTomorrow() throws Exception {
        // Exact mode with the HH:MM interval: each alarm sets the next one 01:00 later.
        prefs.edit().putString("pref_interval", "102").commit();
        clockAt(5, 0);
        alarmService("CREATE");
        // At 05:00, before the window, the chain waits for 07:00.
        assertEquals("+0 07:00", local(alarm(2).triggerAtTime));

        clockAt(19, 30);
        // From 19:30 the next alarm would fall at 20:30.
        receive(PKG + "alarmExact");
        // 20:30 would be past the 20:00 end: the last alarm of the day leads to tomorrow's start.
        assertEquals("+1 07:00", local(alarm(2).triggerAtTime));
    }

    @Test
    public void bootRearmsAndAnUpdateDropsOnlyTheOlderVersionsAlarms() throws Exception {
        clockAt(10, 0);
        // Goes through the manifest receiver. With the setUp defaults, the next alarm after 10:00
        // falls on tomorrow's 07:00.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertEquals("+1 07:00", local(alarm(2).triggerAtTime));

        // A leftover alarm with request code 200 and the SHOW_NOTIFICATION action, which the
        // package-replaced handling must drop.
        PendingIntent legacy = PendingIntent.getBroadcast(context, 200,
                new Intent(context, AffirmationBroadcastReceiver.class).setAction(PKG + "SHOW_NOTIFICATION"),
                PendingIntent.FLAG_IMMUTABLE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, legacy);
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        settle();
        // Only the exact alarm remains: the leftover is cancelled and alarm 2 is rearmed.
        assertEquals(1, scheduled().size());
        assertNotNull(alarm(2));
        assertEquals("My Affirmations application successfully upgraded", ShadowToast.getTextOfLatestToast());

        prefs.edit().putBoolean("pref_notification_enabled", false).commit();
        // A boot with reminders off arms nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void pushMessageShowsANotificationEvenWithRemindersOff() throws Exception {
        prefs.edit().putBoolean("pref_notification_enabled", false).commit();
        // A messaging event intent starts PushService; startCommand runs onStartCommand once.
        Robolectric.buildService(PushService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
        settle();
        // The title shows a notification was posted even though pref_notification_enabled is
        // false.
        assertEquals("Affirmation", posted().extras.getString(Notification.EXTRA_TITLE));
    }
}
