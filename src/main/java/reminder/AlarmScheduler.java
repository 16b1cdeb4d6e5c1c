/*
 * Schedules and cancels AlarmManager broadcasts to AffirmationBroadcastReceiver from the default
 * shared preferences, running the given action string as soon as the object is constructed. It has
 * two modes, chosen by pref_alarm_exact. Exact mode keeps a single one-shot alarm (action
 * alarmExact, request code 2), which rescheduleAlarms sets from the running_interval value that
 * saveRunningInterval stores. Inexact mode uses repeating alarms under action alarmInExact with
 * request codes 100 (repeats inside the display window), 200 (the daily alarm at a set time) and
 * 300 (the daily alarm at the window start). The action and request code are what identify each
 * alarm, so CHECK and cancelAlarms can find them again with FLAG_NO_CREATE.
 */
package reminder;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.brataro.affirmations.myaffirmations.notification.AffirmationBroadcastReceiver;
import util.PendingIntentFlags;

import java.util.Calendar;

public class AlarmScheduler {
    private Context context;
    private SharedPreferences preferences;
    /**
     * Start of the display window as hour and minute strings, read once in the constructor and
     * shared by every helper, so preference changes made later are not seen by this instance.
     */
    private String[] startTimeParts;
    private String[] endTimeParts;
    /**
     * Holds the PendingIntent last built by scheduleRepeatingAt, scheduleHourly or
     * scheduleRepeatingWithInterval.
     */
    private PendingIntent alarmIntent;

    /**
     * All the work happens here: the window is read first, then the action runs. A null or unknown
     * action only reads preferences.
     */
    public AlarmScheduler(Context context, String action) {
        this.context = context;
        // Initialize the shared preferences and other relevant data
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each stored time must have the form H:M, because later code parses index 0 and index 1
        // of the split result.
        startTimeParts = preferences.getString("pref_display_time_start", "07:00").split(":");
        endTimeParts = preferences.getString("pref_display_time_end", "20:00").split(":");

        // Handle the action parameter
        handleAction(action);
    }

    // Method to handle different actions based on the passed action
    private void handleAction(String action) {
        // CREATE rebuilds everything from the current preferences.
        if ("CREATE".equals(action)) {
            System.out.println("TTT: Create running");
            // Cancelling first removes the alarms of the other mode, so switching between exact
            // and inexact never leaves both running.
            cancelAlarms(); // Clear previous alarms
            if (preferences.getBoolean("pref_notification_enabled", false)) {
                //check if alarm is exact or not
                //if exact, save the running interval and schedule the exact alarm
                //if not exact, set repeating alarms
                boolean isExact = preferences.getBoolean("pref_alarm_exact", true);
                // Exact mode stores the interval, and saveRunningInterval then sets the first
                // one-shot alarm through rescheduleAlarms.
                if (isExact) {
                    saveRunningInterval();
                } else {
                    //make the repeating alarms if the notification is enabled
                    scheduleFromPreferences();
                }
            }
        } else if ("CANCEL".equals(action)) {
            cancelAlarms(); // Cancel all alarms
        } else if ("CHECK".equals(action)) {
            //check if the current alarm exists and schedule or cancel it to match the preferences
            boolean isExact = preferences.getBoolean("pref_alarm_exact", true);
            if (isExact) {
                // Action alarmExact and request code 2 must match those in rescheduleAlarms and
                // cancelAlarms. With FLAG_NO_CREATE, getBroadcast returns null instead of creating
                // an intent, so this only tests whether the alarm exists.
                Intent myintent = new Intent(context, AffirmationBroadcastReceiver.class);
                myintent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
                PendingIntent pi = PendingIntent.getBroadcast(context, 2, myintent,
                        PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false));
                boolean alarm_exists = pi != null;
                System.out.println("Alarm check running "+alarm_exists);
                // CHECK changes something only when the preference and the alarm state disagree,
                // so calling it again with both in agreement does nothing.
                if (preferences.getBoolean("pref_notification_enabled", false) && !alarm_exists) {
                    saveRunningInterval();
                } else if (!preferences.getBoolean("pref_notification_enabled", false) && alarm_exists) {
                    cancelAlarms();
                }
            } else {
                Intent myintent = new Intent(context, AffirmationBroadcastReceiver.class);
                myintent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
                // Only the daily alarms (200 and 300) are probed. The in-window repeat (100) is
                // not looked at here.
                boolean alarm_start = PendingIntent.getBroadcast(context, 200, myintent,
                                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false))
                        != null;
                boolean alarm_end = PendingIntent.getBroadcast(context, 300, myintent,
                                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false))
                        != null;
                // Scheduling happens only when neither daily alarm exists, so one existing alarm
                // is never duplicated.
                if (preferences.getBoolean("pref_notification_enabled", false) && !alarm_start && !alarm_end) {
                    scheduleFromPreferences();
                } else if (!preferences.getBoolean("pref_notification_enabled", false) && (alarm_start || alarm_end)) {
                    cancelAlarms();
                }
            }
        } else if ("START_REPEAT".equals(action)){
            // pref_interval must hold an integer string, or parseInt throws. Codes 100 and 102
            // repeat by the H:M duration in pref_display_time_interval. Code 10 splits the window
            // by pref_display_time_number. Any other number is itself the count of displays.
            if (Integer.parseInt(preferences.getString("pref_interval", null)) == 102 || Integer.parseInt(preferences.getString("pref_interval", null)) == 100)
                {
                    scheduleRepeatingAt(preferences.getString("pref_display_time_interval", null));
                } else if (Integer.parseInt(preferences.getString("pref_interval", null)) == 10) {
                    scheduleRepeatingWithInterval(intervalBetweenDisplays(preferences.getInt("pref_display_time_number", 1)));
                } else {
                    scheduleRepeatingWithInterval(intervalBetweenDisplays(Integer.parseInt(preferences.getString("pref_interval", null))));
                }
        } else if ("END_REPEAT".equals(action)) {
            // AlarmManager matches by action, component and request code, not by extras. This
            // intent therefore cancels the code 100 repeat set by either repeat scheduler.
            Intent myintent = new Intent(context, AffirmationBroadcastReceiver.class);
            myintent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
            myintent.putExtra("startRepeat", false);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, myintent,
                    PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pendingIntent);
        } else if ("CONTINUE".equals(action)) {
            // CONTINUE sets the next exact alarm from the interval already stored.
            rescheduleAlarms(); // Re-schedule alarms
        }
    }

    /**
     * Code "100" gives one alarm a day at pref_display_time (code 200). Any other code gives the
     * daily window-start alarm (code 300). An unset pref_interval makes equals throw on null.
     */
    public void scheduleFromPreferences() {
        if (preferences.getString("pref_interval", null).equals("100")) {
            scheduleHourly(preferences.getString("pref_display_time", null), 24);
        } else {
            scheduleDailyAtStart();
        }
    }

    /**
     * Turns pref_interval into milliseconds under running_interval. commit writes it before
     * rescheduleAlarms reads it back through getNextTriggerTime.
     */
    public void saveRunningInterval() {
        //save the interval between alarms, used to compute the next trigger time
        String interval = preferences.getString("pref_interval", "100");
        SharedPreferences.Editor editor = preferences.edit();
        switch (interval) {
            case "102":
                String display = preferences.getString("pref_display_time_interval", "1");
                String[] parts = display.split(":");
                // The value must contain a colon. For example, "01:30" gives (3600 + 1800) * 1000
                // = 5,400,000 ms.
                long timeInMillis = (Integer.parseInt(parts[0])*3600 + Integer.parseInt(parts[1])*60)*1000;
                editor.putLong("running_interval", timeInMillis);
                break;
            case "100":
                // One day, 86,400,000 ms, which still fits in an int.
                editor.putLong("running_interval", 24*3600*1000);
                break;
            case "10":
                // With the default window of 07:00 to 20:00 and 13 displays: 13 h / 13 = 3,600,000
                // ms.
                editor.putLong("running_interval",
                        intervalBetweenDisplays(preferences.getInt("pref_display_time_number", 1)));
                break;
            default:
                editor.putLong("running_interval",
                        intervalBetweenDisplays(Integer.parseInt(interval)));
                break;
        }
        editor.commit();
        rescheduleAlarms();
    }

    /**
     * Both AlarmManager.cancel and PendingIntent.cancel are called, so later FLAG_NO_CREATE
     * lookups return null, which is what CHECK relies on. Each intent has its own try, so a
     * failure on one does not stop the others.
     */
    public void cancelAlarms() {
        //first cancel any alarms of the repeating type
        //then cancel the exact alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        // One intent serves all three inexact codes because only the request code tells them
        // apart.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 100, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false));
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 200, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false));
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 300, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false));
        if (pendingIntent1 != null) {
            try {
                alarmManager.cancel(pendingIntent1);
                pendingIntent1.cancel();
            } catch (Exception e) {
                System.out.println("Exception 1+"+e);
            }
        }
        if (pendingIntent2 != null) {
            try {
                alarmManager.cancel(pendingIntent2);
                pendingIntent2.cancel();
            } catch (Exception e) {
                System.out.println("Exception 2+"+e);
            }
        }
        if (pendingIntent3 != null) {
            try {
                alarmManager.cancel(pendingIntent3);
                pendingIntent3.cancel();
            } catch (Exception e) {
                System.out.println("Exception 3+"+e);
            }
        }
        try {
            Intent myIntent = new Intent(context, AffirmationBroadcastReceiver.class);
            myIntent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, myIntent,
                    PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_NO_CREATE, false));
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        } catch (Exception e) {
            System.out.println("Exception 4+"+e);
        }
    }
    // helper methods
    public long intervalBetweenDisplays(int num) {
        // Times are taken as seconds since midnight. "07:00" gives 25,200.
        int startTimeInSeconds = Integer.parseInt(startTimeParts[0])*3600 + Integer.parseInt(startTimeParts[1])*60;
        int endTimeInSeconds = Integer.parseInt(endTimeParts[0])*3600 + Integer.parseInt(endTimeParts[1])*60;
        int secondsInBetween = endTimeInSeconds - startTimeInSeconds;
        long milisecondsInBetween = secondsInBetween*1000L;
        // Window length divided by num, in milliseconds. For 07:00 to 20:00 and num 3: 46,800,000
        // / 3 = 15,600,000. If num is 0, the long division throws ArithmeticException.
        return milisecondsInBetween/((long)num);
    }

    public long getNextTriggerTime() {
        // Falls back to one day when saveRunningInterval has never stored a value. The result
        // counts from now, not from the previous alarm.
        long interval = preferences.getLong("running_interval", 24*3600*1000);
        return Calendar.getInstance().getTimeInMillis() + interval;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setExactAlarm(AlarmManager alarmManager, long time, PendingIntent intent) {
        //force an exact alarm that also fires while the device is idle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //make sure if it is api 31 need to check if alarm permission given
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and later, exact alarms need the user's permission and throw
                // SecurityException without it. Here the alarm is not set in that case, and its
                // PendingIntent is dropped so that CHECK sets it again once permission is given.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent);
                } else {
                    intent.cancel();
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent);
            }
        } else {
            // Before API 23 there is no allow-while-idle variant, so plain setExact is used.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, intent);
        }
    }

    // Scheduler functions
    public void scheduleRepeatingAt(String at) {
        // The H:M value is read as a duration, not a clock time. For example, "02:15" repeats
        // every 8,100,000 ms.
        String[] atParts = at.split(":");
        int hour, min;
        hour = Integer.parseInt(atParts[0]);
        min = Integer.parseInt(atParts[1]);

        //take this time as an interval and repeat the alarm with it
        Intent myintent = new Intent(context, AffirmationBroadcastReceiver.class);
        myintent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        myintent.putExtra("startRepeat", false);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 100 is shared with scheduleRepeatingWithInterval, so whichever runs last
        // replaces the other's repeating alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 100, myintent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
        // The product is computed in int and then widened, which is enough for durations under a
        // day.
        long interval = (hour*3600+min*60)*1000; // the interval to transform into
        long start_timing = System.currentTimeMillis();
        // First will be at current timing + interval
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, start_timing+interval, interval, alarmIntent);
    }

    /**
     * Fires daily at the clock time at when intervalHours is 24, as scheduleFromPreferences
     * passes. If the current time is at or past at (compared by hour and minute), the first firing
     * moves to tomorrow. For example, at "09:00" and now 10:30 gives tomorrow at 09:00.
     */
    public void scheduleHourly(String at, int intervalHours) {
        String[] atParts = at.split(":");
        int hour, min;
        hour = Integer.parseInt(atParts[0]);
        min = Integer.parseInt(atParts[1]);
        Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(context, 200, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
        //check the current time if it is past the 'at' time or not
        Calendar currCalendar = Calendar.getInstance();
        int currTimeSeconds = currCalendar.get(Calendar.HOUR_OF_DAY)*3600
                + currCalendar.get(Calendar.MINUTE)*60;
        int targetTimeSeconds = Integer.parseInt(atParts[0])*3600 + Integer.parseInt(atParts[1])*60;
        if (currTimeSeconds < targetTimeSeconds) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    intervalHours*3600*1000, alarmIntent);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalHours*3600*1000, alarmIntent);
        }
    }

    /**
     * The first firing is one interval from now and the repeat period is the same. For example,
     * 3,600,000 first fires an hour from now, then hourly.
     */
    public void scheduleRepeatingWithInterval(long intervalMillis) {
        Intent intent = new Intent(context, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", false);
        Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        calendar.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(context, 100, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
        //first alarm one interval from now, then repeat with the same interval
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis,
                intervalMillis, alarmIntent);
    }

    /**
     * Sets the daily window-start alarm (code 300, startRepeat true). If today's start has already
     * passed, the daily alarm begins tomorrow and the in-window repeat also starts now, so the
     * rest of today is not skipped. For example, a start of 07:00 and now 12:00 gives the daily
     * alarm at 07:00 tomorrow plus a repeat from now on.
     */
    public void scheduleDailyAtStart() {
        Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", true);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar currCalendar = Calendar.getInstance();
        int currTimeSeconds = currCalendar.get(Calendar.HOUR_OF_DAY)*3600
                + currCalendar.get(Calendar.MINUTE)*60;
        int targetTimeSeconds = Integer.parseInt(startTimeParts[0])*3600 + Integer.parseInt(startTimeParts[1])*60;
        PendingIntent pendingIntent;
        if (currTimeSeconds < targetTimeSeconds) {
            pendingIntent = PendingIntent.getBroadcast(context, 300, intent,
                    PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            //start time already passed today: daily alarm from tomorrow, and start repeating now
            pendingIntent = PendingIntent.getBroadcast(context, 300, intent,
                    PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            int interval_type = Integer.parseInt(preferences.getString("pref_interval", null));

            // Reached from scheduleFromPreferences only when pref_interval is not "100". Code 102
            // repeats by duration, 10 by pref_display_time_number, and any other number by itself
            // as the count.
            if (interval_type != 102 ) {
                if (Integer.parseInt(preferences.getString("pref_interval", null)) == 10) {
                    scheduleRepeatingWithInterval(intervalBetweenDisplays(preferences.getInt("pref_display_time_number", 1)));
                } else {
                    scheduleRepeatingWithInterval(intervalBetweenDisplays(Integer.parseInt(preferences.getString("pref_interval", null))));
                }
            } else {
                scheduleRepeatingAt(preferences.getString("pref_display_time_interval", null));
            }
        }
    }

    /**
     * Sets the single exact alarm (code 2). FLAG_UPDATE_CURRENT reuses the same PendingIntent, so
     * AlarmManager replaces any earlier exact alarm rather than adding one.
     */
    public void rescheduleAlarms() {
        //schedule the next exact alarm
        Calendar calendarStart = java.util.Calendar.getInstance();
        calendarStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        calendarStart.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        calendarStart.set(Calendar.SECOND, 0);

        Calendar calendarEnd = java.util.Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeParts[0]));
        calendarEnd.set(Calendar.MINUTE, Integer.parseInt(endTimeParts[1]));
        calendarEnd.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar currCalendar = Calendar.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent,
                PendingIntentFlags.INSTANCE.flags(PendingIntent.FLAG_UPDATE_CURRENT, false));

        // Computed before branching as now plus running_interval, and used only in the in-window
        // branch.
        long expectedNextTriggerTime = getNextTriggerTime();

        // Code "100" ignores the window and fires daily at pref_display_time. For example, "07:00"
        // and now 08:00 give 07:00 tomorrow.
        if (preferences.getString("pref_interval", "100").equals("100")) {
            String[] atParts = preferences.getString("pref_display_time", "07:00").split(":");
            int hour, min;
            hour = Integer.parseInt(atParts[0]);
            min = Integer.parseInt(atParts[1]);
            Calendar tempCalendar = java.util.Calendar.getInstance();
            tempCalendar.set(Calendar.HOUR_OF_DAY, hour);
            tempCalendar.set(Calendar.MINUTE, min);
            tempCalendar.set(Calendar.SECOND, 0);
            int currTimeSeconds = currCalendar.get(Calendar.HOUR_OF_DAY)*3600 + currCalendar.get(Calendar.MINUTE)*60;
            int targetTimeSeconds = hour*3600 + min*60;
            if (currTimeSeconds < targetTimeSeconds) {
                //display time still ahead today
                setExactAlarm(alarmManager, tempCalendar.getTimeInMillis(), pendingIntent);
            }
            else {
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                setExactAlarm(alarmManager, tempCalendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            // If current time is before the start time then alarm at the start time
            // Else based on next trigger
            int currTimeSeconds = currCalendar.get(Calendar.HOUR_OF_DAY)*3600
                    + currCalendar.get(Calendar.MINUTE)*60;
            int targetTimeSeconds = Integer.parseInt(startTimeParts[0])*3600 + Integer.parseInt(startTimeParts[1])*60;
            // Before the window opens, the alarm is set for today's start. After that, the next
            // firing is now plus the interval, unless that passes today's end.
            if (currTimeSeconds < targetTimeSeconds) {
                //start time still ahead today
                setExactAlarm(alarmManager, calendarStart.getTimeInMillis(), pendingIntent);
            }
            else {
                // For example, with a 07:00 to 20:00 window and a one-hour interval, now 19:30
                // gives 20:30, which is past 20:00, so the alarm goes to 07:00 tomorrow. Now 18:30
                // gives 19:30, which is inside the window.
                if (expectedNextTriggerTime > calendarEnd.getTimeInMillis()) {
                    // Next trigger is past the end time, so alarm at tomorrow's start time
                    calendarStart.add(Calendar.DAY_OF_MONTH, 1);
                    setExactAlarm(alarmManager, calendarStart.getTimeInMillis(), pendingIntent);
                } else {
                    setExactAlarm(alarmManager, expectedNextTriggerTime, pendingIntent);
                }
            }
        }
    }
}
