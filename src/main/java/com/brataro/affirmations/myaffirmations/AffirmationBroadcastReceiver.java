/*
 * Receives alarm and boot broadcasts and turns them into affirmation notifications. onReceive
 * first loads the default preferences into a field. It then asks AlarmBackground to cancel every
 * alarm when notifications are off, to rebuild the alarms after boot, or, for the two alarm
 * actions, to keep the schedule going before it calls showNotification. For the inexact action it
 * checks the start/end window first and sends END_REPEAT instead of notifying when outside it.
 * showNotification draws a random affirmation from AffirmationDatabase, records its id in the
 * notiStatus preference, posts the notification and broadcasts a widget update.
 */
package com.brataro.affirmations.myaffirmations;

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
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;

import affirmation.store.AffirmationDatabase;
import com.brataro.affirmations.myaffirmations.ui.play.Fullscreen_Slide_Activity;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;

import java.util.Calendar;

public class AffirmationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set from the clock for each notification, or forced to 1 for sticky ones so that each sticky
     * post replaces the previous one.
     */
    int notificationId;
    /**
     * Holds notInfo[0], which is shown both as the collapsed text and as the expanded big text.
     */
    String currentText;
    String currentSource;
    /**
     * Assigned at the start of onReceive, and showNotification reads it, so showNotification only
     * works after onReceive has set this field.
     */
    SharedPreferences preferences;
    String notiStatusValue;



    /**
     * A partial wake lock keeps the CPU awake while the database is read and the notification is
     * posted, and it is released after both branches.
     */
    public void showNotification(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MY TAG");
        wl.acquire();

        // Make sure the status key exists before reading it
        if (!preferences.contains("notiStatus")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("notiStatus", "");
            editor.commit();
        }

        // A comma-separated list of ids already shown, passed to getRandomAffirmation together
        // with the random_notification flag.
        notiStatusValue = preferences.getString("notiStatus", "");
        System.out.println("StatusValue: "+notiStatusValue);
        Boolean noRepDaybyDay = preferences.getBoolean("random_notification", false);
        AffirmationDatabase db = AffirmationDatabase.getInstance(context);
        // Going by its use below, [0] is the text, [1] the id appended to the status, [2] a
        // source, [3] the id stored as activeId and sent to the activity, and an optional [4] may
        // read reset_status.
        String[] notInfo = db.getRandomAffirmation(notiStatusValue, noRepDaybyDay);
        SharedPreferences.Editor editor = preferences.edit();
        // A null result, a null id or the Cancel_Alarm marker posts nothing, and the else branch
        // clears the status list instead.
        if (notInfo != null && notInfo[1] != null && !notInfo[1].equals("Cancel_Alarm")) {
            // Appends only when no-repeat is on and the result carries no reset_status flag. For
            // example, status "3,5" with id "7" becomes "3,5,7", and an empty status becomes just
            // "7".
            if (noRepDaybyDay && (notInfo.length <= 4 || !"reset_status".equals(notInfo[4]))) {
                if (!"".equals(notiStatusValue)) {
                    editor.putString("notiStatus", notiStatusValue + "," + notInfo[1]);
                } else {
                    editor.putString("notiStatus", notInfo[1]);
                }
            } else {
                // Start a new status list
                System.out.println("StatusValue: reset_status");
                editor.putString("notiStatus", notInfo[1]);
            }

            // commit writes synchronously, so activeId and the status are stored before the
            // notification is posted.
            editor.putString("activeId", notInfo[3]);
            editor.commit();

            currentText = notInfo[0];
            currentSource = notInfo[2];

            // The truncated millisecond clock gives each PendingIntent its own request code, so
            // earlier notifications keep their own intents. The sticky case later changes the
            // notification id but keeps this request code.
            notificationId = (int) System.currentTimeMillis();
            Intent intent = new Intent(context, Fullscreen_Slide_Activity.class);
            intent.putExtra("notification", true);

            // The single extra is always the inverse of pref_show_all.
            Boolean show_all = preferences.getBoolean("pref_show_all", false);
            if (show_all) {
                intent.putExtra("single", false);
            } else {
                intent.putExtra("single", true);
            }
            intent.putExtra("id", notInfo[3]);
            // Sticky: action addressed at clearing notification; else at opening application.
            intent.setAction(preferences.getBoolean("sticky_notification", false) ? "clear_notification" : "" + Math.random());
            // In the non-sticky case the random action makes each Intent distinct, so
            // FLAG_UPDATE_CURRENT never rewrites the extras of another notification's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            boolean isV21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            // Lollipop and later get the dedicated notification icon and a tint colour, while
            // earlier versions fall back to the launcher icon.
            int icon = isV21 ? R.drawable.ic_notif : R.mipmap.ic_launcher;

            Boolean sticky_notification = preferences.getBoolean("sticky_notification", false);
            if (sticky_notification) {
                // The fixed id 1 makes each sticky notification replace the last one, and
                // setOngoing keeps it from being swiped away. Non-sticky ones cancel themselves
                // when tapped.
                notificationId = 1;
                notificationBuilder.setSmallIcon(icon).setContentTitle("Affirmation").setContentText(currentText).setContentIntent(pendingIntent).setOngoing(true);
                if (isV21)
                    notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorNotify));
            } else {
                notificationBuilder.setSmallIcon(icon).setContentTitle("Affirmation").setContentText(currentText).setContentIntent(pendingIntent).setAutoCancel(true);
                if (isV21)
                    notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }

            Boolean enable_sound = preferences.getBoolean("enable_sound", false);
            if (enable_sound) {
                Uri notificationSound;
                // Defaults to "1" when unset. "0" uses the system notification sound, "1" and "2"
                // use bundled raw sounds, and any other value is parsed as a ringtone URI string
                // stored in this same preference.
                switch (preferences.getString("notify_sound", "1")) {
                    case "0":
                        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        break;
                    case "1":
                        notificationSound = Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + R.raw.bell);
                        break;
                    case "2":
                        notificationSound = Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + R.raw.email);
                        break;
                    default:
                        notificationSound = Uri.parse(preferences.getString("notify_sound", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
                        break;
                }
                notificationBuilder.setSound(notificationSound);
            }

            // BigTextStyle lets a long affirmation expand instead of being cut off at one line.
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.setBigContentTitle("Affirmation");
            notificationStyle.bigText(currentText);
            notificationBuilder.setStyle(notificationStyle);

            android.app.Notification notification = notificationBuilder.build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notification);

            // Ask the widgets to refresh
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every placed instance of the widget receives the update broadcast, so each one can
            // show the new affirmation.
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, affirmationWidget.class));
            Intent widget = new Intent(context, affirmationWidget.class);
            widget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            widget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(widget);
        } else {
            editor.putString("notiStatus", "");
            editor.commit();
        }
        wl.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Loaded first because showNotification reads this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean enabledNotifications = preferences.getBoolean("pref_notification_enabled", false);
        if (enabledNotifications) {
            // AlarmManager alarms are cleared on reboot, so CREATE asks the service to book them
            // again.
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                // Should tell service to start alarm after reboot
                Intent myintent = new Intent(context, AlarmBackground.class);
                myintent.setAction("CREATE");
                context.startService(myintent);
            } else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.alarmInExact")) {

                //Every day, it will schedule alarm to start repeating service
                Boolean startRepeat = intent.getBooleanExtra("startRepeat", false);
                // Only the window-start alarm sets startRepeat to true, and it makes the service
                // begin today's in-window repetition.
                if (startRepeat) {
                    Intent myintent = new Intent(context, AlarmBackground.class);
                    myintent.setAction("START_REPEAT");
                    context.startService(myintent);
                }

                Boolean displayNotification = true;

                //First calculate seconds elapsed since midnight
                Calendar c = Calendar.getInstance();
                // Seconds since midnight at minute precision, matching the HH:mm preference times,
                // which carry no seconds.
                int currentSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;

                // Check if it is in period between start time and end time
                String[] endTimeParts = preferences.getString("pref_display_time_end", null).split(":");
                String[] startTimeParts = preferences.getString("pref_display_time_start", null).split(":");
                int endTimeSeconds = Integer.parseInt(endTimeParts[0]) * 3600 + Integer.parseInt(endTimeParts[1]) * 60;
                int startTimeSeconds = Integer.parseInt(startTimeParts[0]) * 3600 + Integer.parseInt(startTimeParts[1]) * 60;

                // Daily mode "100" skips the window check. With 07:00–20:00, start is 25200 and
                // end is 72000. At 20:00 currentSeconds is 72000, which is not below the end, so
                // repetition stops and nothing is shown. At 19:59 (71940) the notification is
                // shown.
                if (!preferences.getString("pref_interval", null).equals("100")) {
                    if (currentSeconds >= endTimeSeconds || currentSeconds < startTimeSeconds) {
                        Intent myintent2 = new Intent(context, AlarmBackground.class);
                        myintent2.setAction("END_REPEAT");
                        context.startService(myintent2);
                        Log.d("END REPEAT from brod", "onReceive: ");
                        displayNotification = false;
                    }
                }

                if (displayNotification) {
                    showNotification(context);
                }
            } else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.alarmExact")) {
                // Should check for prev exact alarms and schedule the next alarm
                // Should get the preferences and display notification based on those!
                Intent myintent = new Intent(context, AlarmBackground.class);
                // Each exact alarm fires only once, so CONTINUE makes the service book the next
                // one before this notification is shown.
                myintent.setAction("CONTINUE");
                context.startService(myintent);
                showNotification(context);
            }
        } else {
            // With notifications off, any broadcast that reaches here, boot included, cancels all
            // alarms.
            Intent myintent2 = new Intent(context, AlarmBackground.class);
            myintent2.setAction("CANCEL");
            context.startService(myintent2);
        }
    }
}
