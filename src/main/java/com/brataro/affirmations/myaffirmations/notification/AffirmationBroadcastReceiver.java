/*
 * Turns incoming broadcasts into either a posted affirmation notification or an action string that
 * AlarmScheduler receives on a background thread. onReceive stores the default SharedPreferences
 * in a field before dispatching, and showNotification depends on that field. Push messages reach
 * showNotification whatever the enabled preference says. With pref_notification_enabled off, any
 * other non-null action sends CANCEL; with it on, boot sends CREATE, an inexact alarm notifies
 * inside the preferred window (or always in daily mode), and an exact alarm sends CONTINUE and
 * notifies. showNotification picks an affirmation from AffirmationDatabase, records it in
 * notiStatus and activeId, posts a notification opening PlayerActivity and asks the widgets to
 * update.
 */
package com.brataro.affirmations.myaffirmations.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import affirmation.store.AffirmationDatabase;
import common.ApiConfig;
import app.core.NotificationChannelHelper;
import util.PendingIntentFlags;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;

import java.util.Calendar;

import reminder.AlarmScheduler;

public class AffirmationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Loaded at the top of onReceive; showNotification reads it without a null check, so onReceive
     * must have run first on the same instance.
     */
    SharedPreferences preferences;
    String notiStatus, notificationText, secondaryText;
    /**
     * Set per notification: the current time in milliseconds truncated to int, or 1 when
     * sticky_notification is on.
     */
    int notificationId;

    /**
     * Both channels are registered before every posted notification; the builder below posts to
     * the first one, which carries the bell sound, while the second, quiet channel is not used in
     * this class.
     */
    private void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannels, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannelHelper helper = new NotificationChannelHelper();
            helper.createChannel(
                    context,
                    ApiConfig.notificationChannelId,
                    "Affirmation notification",
                    "Timely notification",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + R.raw.bell)
            );
            helper.createChannel(
                    context,
                    ApiConfig.playerChannelId,
                    "Play affirmation",
                    "Foreground Notification when affirmation is playing in background",
                    NotificationManager.IMPORTANCE_LOW,
                    null
            );
        }
    }

    /**
     * goAsync keeps the broadcast active after onReceive returns, so the AlarmScheduler work can
     * run on a new thread; finish tells the system the broadcast is complete once that work
     * returns.
     */
    private void runInBackground(final Context context, final String action) {
        final PendingResult pending = goAsync();
        Thread  thread = new Thread() {
            @Override
            public void run() {
                new AlarmScheduler(context, action);
                if (pending != null)
                    pending.finish();
            }
        };
        thread.start();
    }

    public void showNotification(Context context, boolean is_push) {
        //show notification
        PowerManager pm;
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock;
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "MY_AFFIRMATIONS: ");
        // The partial wake lock keeps the CPU running through the database query and the notify
        // call; it is released after either the posting path or the clearing path.
        wakeLock.acquire();

        // Seeds notiStatus with an empty string on first use, so the history read below starts
        // empty.
        if (!preferences.contains("notiStatus")) {
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("notiStatus", "");
            editor.commit();
        }

        notiStatus = preferences.getString("notiStatus", "");
        boolean randomNotification = preferences.getBoolean("random_notification", false);

        String[] result = AffirmationDatabase.getInstance(context)
                .getRandomAffirmation(notiStatus, randomNotification);

        SharedPreferences.Editor editor = preferences.edit();

        // As used here, result[0] is the notification text, [1] is the id kept in the history,
        // [2] is the secondary text and [3] is the id passed to the player and saved as activeId.
        // A null result, a null id or the id "Cancel_Alarm" posts nothing and clears the history
        // instead.
        if (result != null && result[1] != null && !result[1].equals("Cancel_Alarm")) {
            // Random mode appends the new id to a comma-separated history, e.g. "3,7" plus id 9
            // gives "3,7,9"; a fifth result element of "reset_status", or random mode being off,
            // replaces the history with the single new id.
            if (randomNotification && (result.length <= 4 || !"reset_status".equals(result[4]))) {
                if (!"".equals(notiStatus))
                    editor.putString("notiStatus", notiStatus + "," + result[1]);
                else
                    editor.putString("notiStatus", result[1]);
            } else {
                editor.putString("notiStatus", result[1]);
            }
            editor.putString("activeId", result[3]);
            editor.commit();

            notificationText = result[0];
            secondaryText = result[2];

            // Random request code for sending multiple notifications.
            notificationId = (int) System.currentTimeMillis();

            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("notification", true);
            // The single extra is the inverse of pref_show_all: false when that preference is on,
            // true otherwise.
            if (preferences.getBoolean("pref_show_all", false))
                intent.putExtra("single", false);
            else
                intent.putExtra("single", true);
            intent.putExtra("id", result[3]);

            createNotificationChannels(context);

            // Sticky: action addressed at clearing notification; else at opening application.
            intent.setAction(preferences.getBoolean("sticky_notification", false) ? "clear_notification" : "" + Math.random());
            // The request code is the time-derived id, taken before the sticky branch below resets
            // notificationId to 1, and the random action above makes each non-sticky intent
            // distinct; FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent before
            // creating this one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, intent, PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_CANCEL_CURRENT, false));
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;

            // Build notification
            builder = new NotificationCompat.Builder(
                    context,
                    ApiConfig.notificationChannelId
            );
            int smallIcon;
            // Lollipop and later get the dedicated notification icon and an accent color; older
            // versions use the launcher icon and no color.
            boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            if (isLollipop) {
                smallIcon = R.drawable.ic_notif;
            } else {
                smallIcon = R.mipmap.ic_launcher;
            }
            // Sticky mode posts an ongoing notification under fixed id 1, so each new one replaces
            // the last; otherwise the auto-cancel notification uses the time-derived id and
            // earlier ones stay in the shade.
            if (preferences.getBoolean("sticky_notification", false)) {
                // A fixed notificationId allows only one sticky notification
                // to occur.
                notificationId = 1;
                builder
                    .setSmallIcon(smallIcon)
                    .setContentTitle("Affirmation")
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
                if (isLollipop) {
                    builder.setColor(ContextCompat.getColor(context,
                            R.color.colorNotify));
                }
            } else {
                builder
                    .setSmallIcon(smallIcon)
                    .setContentTitle("Affirmation")
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
                if (isLollipop) {
                    builder.setColor(ContextCompat.getColor(context,
                            R.color.colorPrimary));
                }
            }

            // Sound is attached only when enable_sound is on: "0" is the system default, "1" (also
            // the fallback when unset) the bell resource, "2" the email resource, and any other
            // value is parsed as a tone URI.
            if (preferences.getBoolean("enable_sound", false)) {
                Uri soundUri;
                String notif_sound = preferences.getString(
                        "notify_sound",
                        "1");
                switch (notif_sound) {
                    case ("0"):
                        soundUri = RingtoneManager.getDefaultUri(
                                RingtoneManager.TYPE_NOTIFICATION);
                        // The notification chime used is the default notification chime.
                        break;
                    case ("1"):
                        // Notifications in pre-Oreo have ability to play tones.
                        // In post-Oreo notification sound defined in channel.
                        soundUri = Uri.parse("android.resource://" +
                                "com.brataro.affirmations.myaffirmations/" +
                                R.raw.bell);
                        break;
                    case ("2"):
                        // Notifications in pre-Oreo have ability to play tones.
                        // In post-Oreo notification sound defined in channel.
                        soundUri = Uri.parse("android.resource://" +
                                "com.brataro.affirmations.myaffirmations/" +
                                R.raw.email);
                        break;
                    default:
                        // If the notify sound does not match one of the above,
                        // use uri in value to get tone.
                        String toneUriString = preferences.getString(
                                "notify_sound",
                                RingtoneManager.getDefaultUri(
                                        RingtoneManager.TYPE_NOTIFICATION
                                ).toString()
                        );
                        // A missing key yields "1" above, so this branch runs only when a stored
                        // value exists; the parsed string is that value and the default URI
                        // fallback is never reached.
                        soundUri = Uri.parse(toneUriString);
                        break;
                }
                builder
                    .setSound(soundUri);
            }

            // BigTextStyle lets the full affirmation show when the notification is expanded, where
            // the plain content text alone may be cut short.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle("Affirmation");
            style.bigText(notificationText);
            builder.setStyle(style);

            notificationManager.notify(notificationId, builder.build());
            // After posting, an ACTION_APPWIDGET_UPDATE broadcast carrying the ids of every placed
            // affirmationWidget asks those widgets to update.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent =
                    new ComponentName(context, affirmationWidget.class);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
            Intent update = new Intent(context,affirmationWidget.class);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,widgetIds);
            context.sendBroadcast(update);
        } else {
            // No usable affirmation: nothing is posted and the history is emptied so the next pick
            // starts from an empty list.
            editor.putString("notiStatus", "");
            editor.commit();
        }
        wakeLock.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String action = intent.getAction();
        if (action != null){
            // Push messages notify even when pref_notification_enabled is off; every other action
            // is gated by that preference.
            if(action.equals("ACTION_PUSH_NOTIFICATION_RECEIVED")){
                //it's a push notification
                showNotification(context, true);

            }else if (preferences.getBoolean("pref_notification_enabled", false)){
                //it's a local notification
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    // Set the alarm here.
                    runInBackground(context, "CREATE");
                } else if (intent.getAction().equals( "com.brataro.affirmations.myaffirmations.alarmInExact")) {
                    // startRepeat is true only on the daily start alarm that
                    // AlarmBackground.scheduleDailyStart sets, so that firing also begins the
                    // interval repeats before the window check below.
                    if (Boolean.valueOf(intent.getBooleanExtra("startRepeat",false))){
                        // start repeat alarm
                        runInBackground(context, "START_REPEAT");
                    }
                    Calendar calendar = Calendar.getInstance();
                    // Times are compared as seconds since midnight at minute resolution, e.g.
                    // 20:15 gives 20*3600 + 15*60 = 72900.
                    int time_now = calendar.get(Calendar.HOUR_OF_DAY)*3600 +
                            calendar.get(Calendar.MINUTE)*60;
                    // Both window preferences must hold "HH:MM" strings here; a missing key gives
                    // null and the split throws.
                    String[] end_time_parts = preferences.getString(
                            "pref_display_time_end",
                            null).split(":");
                    String[] start_time_parts = preferences.getString(
                            "pref_display_time_start",
                            null).split(":");
                    int time_end = Integer.parseInt(end_time_parts[0]) * 3600 +
                            Integer.parseInt(end_time_parts[1]) * 60;
                    int time_start = Integer.parseInt(start_time_parts[0]) * 3600 +
                            Integer.parseInt(start_time_parts[1]) * 60;
                    // Outside the half-open window [start, end) the repeats are ended instead of
                    // notifying, except in daily mode "100", which always notifies; e.g. start
                    // 07:00 and end 20:00 at 20:00 gives 72000 >= 72000, so END_REPEAT runs.
                    // pref_interval must be set here as well.
                    if (!preferences
                            .getString("pref_interval",null)
                            .equals("100") && (time_now >= time_end || time_now < time_start)) {
                        // cancel repeat alarm
                        runInBackground(context, "END_REPEAT");
                    } else {
                        // Show the notification
                        showNotification(context, false);
                    }
                } else if (intent.getAction().equals( "com.brataro.affirmations.myaffirmations.alarmExact")) {
                    // Continue the exact alarm here.
                    runInBackground(context, "CONTINUE");
                    // The next exact alarm is requested on a background thread while this firing's
                    // notification is posted here; an exact alarm fires once, so the chain
                    // continues only through CONTINUE.
                    showNotification(context, false);
                }
            } else {
                // With notifications disabled, any boot or alarm broadcast cancels scheduling
                // instead of notifying.
                runInBackground(context, "CANCEL");
            }
        }
    }
}
