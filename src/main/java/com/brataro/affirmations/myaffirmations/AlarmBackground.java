/*
 * Books and cancels the AlarmManager alarms that send broadcasts to AffirmationBroadcastReceiver,
 * handling one intent at a time as an IntentService. onHandleIntent loads the preferences and the
 * start/end HH:mm parts into fields that the other methods read. In exact mode,
 * updateRunningInterval stores running_interval and scheduleExactAlarm books one alarm, and each
 * firing sends CONTINUE back to book the next. In inexact mode, a window-start alarm leads to
 * START_REPEAT and a repeating alarm, which END_REPEAT cancels. Request codes separate them: 100
 * in-window repeat, 200 fixed time, 300 window start, 2 exact chain.
 */
package com.brataro.affirmations.myaffirmations;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AlarmBackground extends IntentService {
    /**
     * The last PendingIntent booked by a scheduling method, overwritten by each such call.
     */
    PendingIntent pendingAlarmIntent;
    /**
     * HH:mm strings split on ':' in onHandleIntent, where index 0 is hours and index 1 is minutes.
     */
    String[] startTimeParts, endTimeParts;
    SharedPreferences preferences;
    public AlarmBackground() {
        // The name given to IntentService only labels its worker thread.
        super("Action");
    }

    /**
     * Computing running interval
     *
     * @param numTimes
     * @return running interval
     */
    public long computeInterval(int numTimes) {
        long intervalTime;
        // Window length in seconds. For example, 07:00 to 20:00 gives 72000 - 25200 = 46800.
        int totalTime = Integer.parseInt(endTimeParts[0]) * 3600 + Integer.parseInt(endTimeParts[1]) * 60 - (Integer.parseInt(startTimeParts[0]) * 3600 + Integer.parseInt(startTimeParts[1]) * 60);
        // Multiplying by 1000L first keeps the arithmetic in long. 46800 s over 4 times gives
        // 11,700,000 ms, or 3 h 15 min. numTimes must be non-zero, since division by zero throws
        // ArithmeticException.
        intervalTime = (totalTime * 1000L) / numTimes;
        return intervalTime;
    }


    /**
     * Scheduling alarm on the basis of time difference
     */
    public void scheduleAlarm() {
        // Inexact mode: "100" books one alarm a day at pref_display_time, and any other value
        // books the window-start alarm that begins in-window repetition.
        String selectedNotificationType = preferences.getString("pref_interval", null);
        if (selectedNotificationType.equals("100")) {
            scheduleHourlyAlarm(preferences.getString("pref_display_time", null), 24);
        } else {
            scheduleDailyRepeat();
        }
    }


    /**
     * Scheduling repeating inexact alarm.
     *
     * @param desiredInterval
     */

    public void scheduleRepeatingAlarm(long desiredInterval) {
        // startRepeat is false, so these firings only notify and never restart the repetition.
        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", false);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        calendar.set(Calendar.SECOND, 0);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so booking
        // again replaces the earlier repeating alarm instead of adding a second one.
        pendingAlarmIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first firing comes one interval from now, not at the window start, and then repeats
        // every desiredInterval ms. From KitKat on, setRepeating alarms are inexact and may be
        // shifted by the system.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + desiredInterval, desiredInterval, pendingAlarmIntent);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setExactAlarm(AlarmManager alarmManager, long timeinMillis, PendingIntent pIntent) {
        // Marshmallow and later use the variant that also fires during Doze idle. KitKat to
        // Lollipop use setExact, because set became inexact there, and older releases use set,
        // which is exact on them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeinMillis, pIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeinMillis, pIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeinMillis, pIntent);
        }
    }

    /**
     * Starts fixed interval between two notifications as provided by the user
     *
     * @param fixedIntervalTimeSpan the time span provided by the user
     */
    public void scheduleFixedInterval(String fixedIntervalTimeSpan) {
        // The span is HH:mm. For example, "01:30" gives 5400 s, so the alarm first fires 5,400,000
        // ms from now and repeats at that period.
        String[] intervalParts = fixedIntervalTimeSpan.split(":");
        int hours = Integer.parseInt(intervalParts[0]);
        int minutes = Integer.parseInt(intervalParts[1]);


        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", false);


        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Shares request code 100 with scheduleRepeatingAlarm, so fixed-span and count-based
        // repetition replace each other, and END_REPEAT cancels whichever one is booked.
        pendingAlarmIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int intervalInSeconds = (hours * 3600) + (minutes * 60);

        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (intervalInSeconds * 1000), (intervalInSeconds * 1000), pendingAlarmIntent);
    }

    /**
     * Books a repeating alarm at the given HH:mm with a period of repeatInterval hours, and
     * scheduleAlarm passes 24, which makes it daily. No startRepeat extra is set, so the receiver
     * reads false.
     */
    public void scheduleHourlyAlarm(String fixedIntervalTimeSpan, int repeatInterval) {
        String[] fixedIntervalTimeParts = fixedIntervalTimeSpan.split(":");
        int fixedIntervalHour = Integer.parseInt(fixedIntervalTimeParts[0]);
        int fixedIntervalMinute = Integer.parseInt(fixedIntervalTimeParts[1]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, fixedIntervalHour);
        calendar.set(Calendar.MINUTE, fixedIntervalMinute);
        calendar.set(Calendar.SECOND, 0);

        Intent myintent = new Intent(this, AffirmationBroadcastReceiver.class);
        myintent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 200 keeps this alarm apart from the window alarms, and cancelAlarms and
        // CHECK look it up by this code.
        pendingAlarmIntent = PendingIntent.getBroadcast(this, 200, myintent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar c = Calendar.getInstance();
        int currentSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
        int fixedIntervalTimeSeconds = fixedIntervalHour * 3600 + fixedIntervalMinute * 60;

        // A time already reached today moves the first firing to tomorrow. At 08:00 with a 07:00
        // setting, the first alarm is tomorrow at 07:00. At exactly 07:00 the values are equal, so
        // it also goes to tomorrow.
        if (currentSeconds < fixedIntervalTimeSeconds) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatInterval * 3600 * 1000, pendingAlarmIntent);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatInterval * 3600 * 1000, pendingAlarmIntent);
        }
    }

    /**
     * Stores the gap between exact notifications in running_interval, in ms, and then books the
     * next exact alarm. getNextAlarmTime reads this value back.
     */
    public void updateRunningInterval() {
        String selectedPreference = preferences.getString("pref_interval", "100");
        SharedPreferences.Editor editor = preferences.edit();
        switch (selectedPreference) {
            case "100":
                // Daily
                editor.putLong("running_interval", 24 * 3600 * 1000);
                break;
            case "102":
                // Specify span
                String intervalTimeSpan = preferences.getString("pref_display_time_interval", "1");
                String[] intervalParts = intervalTimeSpan.split(":");

                int hours = Integer.parseInt(intervalParts[0]);
                int minutes = Integer.parseInt(intervalParts[1]);
                int intervalInSeconds = (hours * 3600) + (minutes * 60);
                // For example, "02:00" gives 7200 s and stores 7,200,000.
                editor.putLong("running_interval", intervalInSeconds * 1000);
                break;
            case "10":
                // Count mode splits the window into pref_display_time_number equal gaps.
                int numberOfTimes = preferences.getInt("pref_display_time_number", 1);
                editor.putLong("running_interval", computeInterval(numberOfTimes));
                break;
            default:
                // Any other value is read as the count itself. For example, "5" with 07:00–20:00
                // stores 46,800,000 / 5 = 9,360,000 ms.
                editor.putLong("running_interval", computeInterval(Integer.parseInt(selectedPreference)));
                break;
        }
        editor.commit();
        // Committed before scheduling, so getNextAlarmTime already reads the new value.
        scheduleExactAlarm();
    }

    /**
     * Books the next exact alarm for the receiver's alarmExact action, choosing today's or
     * tomorrow's time from the mode, the window and running_interval.
     */
    public void scheduleExactAlarm() {
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        startTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        startTimeCalendar.set(Calendar.SECOND, 0);

        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeParts[0]));
        endTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(endTimeParts[1]));
        endTimeCalendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar currentCalendar = Calendar.getInstance();
        // Request code 2 with FLAG_UPDATE_CURRENT keeps only one exact alarm at a time, so each
        // booking replaces the last. CHECK and cancelAlarms find it by this code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Now plus running_interval, used only by the interval branch.
        long alarmTime = getNextAlarmTime();
        if (preferences.getString("pref_interval", "100").equals("100")) {
            // Daily Alarm
            String dailyAlarmTime = preferences.getString("pref_display_time", "07:00");
            String[] dailyAlarmTimeParts = dailyAlarmTime.split(":");
            int hour = Integer.parseInt(dailyAlarmTimeParts[0]);
            int minute = Integer.parseInt(dailyAlarmTimeParts[1]);
            Calendar dailyAlarmCalendar = Calendar.getInstance();
            dailyAlarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
            dailyAlarmCalendar.set(Calendar.MINUTE, minute);
            dailyAlarmCalendar.set(Calendar.SECOND, 0);

            int currentSeconds = currentCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + currentCalendar.get(Calendar.MINUTE) * 60;
            int dailyAlarmTimeSeconds = hour * 3600 + minute * 60;

            // Daily mode books today's pref_display_time if it has not yet been reached to the
            // minute, and otherwise the same time tomorrow.
            if (currentSeconds < dailyAlarmTimeSeconds) {
                setExactAlarm(alarmManager, dailyAlarmCalendar.getTimeInMillis(), pendingIntent);
            } else {
                dailyAlarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
                setExactAlarm(alarmManager, dailyAlarmCalendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            // Interval Alarm
            int currentSeconds = currentCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + currentCalendar.get(Calendar.MINUTE) * 60;
            int dailyAlarmTimeSeconds = Integer.parseInt(startTimeParts[0]) * 3600 + Integer.parseInt(startTimeParts[1]) * 60;

            // Before the window opens, the next alarm is today's start time.
            if (currentSeconds < dailyAlarmTimeSeconds) {
                setExactAlarm(alarmManager, startTimeCalendar.getTimeInMillis(), pendingIntent);
            } else {
                // With 07:00–20:00 and 3 h 15 min, at 18:00 the next time is 21:15, which is past
                // 20:00, so the alarm moves to tomorrow at 07:00. At 12:00 the next time is 15:15
                // and is booked as it is.
                if (alarmTime > endTimeCalendar.getTimeInMillis()) {
                    startTimeCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    setExactAlarm(alarmManager, startTimeCalendar.getTimeInMillis(), pendingIntent);
                } else {
                    setExactAlarm(alarmManager, alarmTime, pendingIntent);
                }
            }
        }
    }


    public long getNextAlarmTime() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Falls back to one day when running_interval has never been stored.
        long interval = preferences.getLong("running_interval", 24 * 3600 * 1000);
        return interval + currentTime;
    }

    public void cancelAlarms() {
        AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");

        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so only alarms
        // already booked get cancelled. The three inexact alarms share one action and are told
        // apart only by request code.
        PendingIntent huPendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_NO_CREATE);
        PendingIntent hdHourPendingIntent = PendingIntent.getBroadcast(this, 200, intent, PendingIntent.FLAG_NO_CREATE);
        PendingIntent dailyRepeatPendingIntent = PendingIntent.getBroadcast(this, 300, intent, PendingIntent.FLAG_NO_CREATE);


        if (huPendingIntent != null) {
            try {
                manager.cancel(huPendingIntent);
            } catch (Exception e) {
                System.out.println("Exception 1+" + e);
            }

        }

        if (hdHourPendingIntent != null) {
            try {
                manager.cancel(hdHourPendingIntent);
            } catch (Exception e) {
                System.out.println("Exception 2+" + e);
            }

        }

        if (dailyRepeatPendingIntent != null) {
            try {
                manager.cancel(dailyRepeatPendingIntent);
            } catch (Exception e) {
                System.out.println("Exception 3+" + e);
            }

        }

        try {
            intent = new Intent(this, AffirmationBroadcastReceiver.class);
            intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
            // The exact chain has its own action and code 2, so it is looked up separately.
            PendingIntent exactPendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_NO_CREATE);
            if (exactPendingIntent != null) {
                manager.cancel(exactPendingIntent);
            }
        } catch (Exception e) {
            System.out.println("Exception 4+" + e);
        }
    }


    /**
     * Books a daily alarm at the window start whose broadcast carries startRepeat true, which
     * makes the receiver send START_REPEAT.
     */
    public void scheduleDailyRepeat() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        calendar.set(Calendar.SECOND, 0);


        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", true);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar c = Calendar.getInstance();
        int currentSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
        int startTimeSeconds = Integer.parseInt(startTimeParts[0]) * 3600 + Integer.parseInt(startTimeParts[1]) * 60;

        // When it is strictly before the start, the first firing is today and repetition waits for
        // it.
        if (currentSeconds < startTimeSeconds) {
            PendingIntent dailyRepeatPendingIntent = PendingIntent.getBroadcast(this, 300, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dailyRepeatPendingIntent);
        } else {
            PendingIntent dailyRepeatPendingIntent = PendingIntent.getBroadcast(this, 300, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // At or after the start, today's firing has passed, so the daily alarm begins tomorrow
            // and today's in-window repetition is started here directly. The mode choice follows
            // START_REPEAT for "102" and "10".
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dailyRepeatPendingIntent);

            if (Integer.parseInt(preferences.getString("pref_interval", null)) == 102) {
                scheduleFixedInterval(preferences.getString("pref_display_time_interval", null));
            } else if (Integer.parseInt(preferences.getString("pref_interval", null)) == 10) {
                scheduleRepeatingAlarm(computeInterval(preferences.getInt("pref_display_time_number", 1)));
            } else {
                scheduleRepeatingAlarm(computeInterval(Integer.parseInt(preferences.getString("pref_interval", null))));
            }

        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reloaded for every intent because the other methods read these fields. The 07:00 and
        // 20:00 defaults apply when the window was never set.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        startTimeParts = preferences.getString("pref_display_time_start", "07:00").split(":");
        endTimeParts = preferences.getString("pref_display_time_end", "20:00").split(":");

        String action = intent.getAction();
        if ("CREATE".equals(action)) {
            // Cancel previous, then schedule new alarm based on preference
            cancelAlarms();
            // Cancelling runs before the enabled check, so CREATE with notifications off only
            // clears alarms. pref_alarm_exact defaults to true, which chooses the self-rebooking
            // exact chain.
            if (preferences.getBoolean("pref_notification_enabled", false)) {
                Boolean exactAlarm = preferences.getBoolean("pref_alarm_exact", true);
                if (exactAlarm) {
                    updateRunningInterval();
                } else {
                    scheduleAlarm();
                }
            }
        } else if ("CANCEL".equals(action)) {
            cancelAlarms();
        } else if ("CHECK".equals(action)) {
            boolean notificationRunning = false;
            boolean repeatingStarted = false;
            boolean repeatingAlarmRunning = false;

            // When opening app: check if alarm running based on current preferences
            // If already running, don't do anything
            // Else: re run the alarm based on current preferences
            Boolean exactAlarm = preferences.getBoolean("pref_alarm_exact", true);
            // Exact mode treats an existing code-2 PendingIntent as running. Notifications on with
            // nothing booked rebuilds the schedule, off with something booked cancels it, and any
            // other case changes nothing.
            if (exactAlarm) {
                // check for exact alarm
                Intent intent1 = new Intent(this, AffirmationBroadcastReceiver.class);
                intent1.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
                PendingIntent pIntent = PendingIntent.getBroadcast(this, 2, intent1, PendingIntent.FLAG_NO_CREATE);
                notificationRunning = (pIntent != null);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                Boolean enabledNotifications = prefs.getBoolean("pref_notification_enabled", false);
                if (enabledNotifications && !notificationRunning) {
                    updateRunningInterval();
                } else if (!enabledNotifications && notificationRunning) {
                    cancelAlarms();
                }

            } else {
                // check for inexact alarm
                Intent intent1 = new Intent(this, AffirmationBroadcastReceiver.class);
                intent1.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
                // Inexact mode probes only codes 200 and 300, the alarms that scheduleAlarm books,
                // so the code-100 in-window repeat plays no part in this check.
                PendingIntent hdHourPendingIntent = PendingIntent.getBroadcast(this, 200, intent1, PendingIntent.FLAG_NO_CREATE);
                repeatingAlarmRunning = hdHourPendingIntent != null;
                PendingIntent dailyRepeatPendingIntent = PendingIntent.getBroadcast(this, 300, intent1, PendingIntent.FLAG_NO_CREATE);
                repeatingStarted = dailyRepeatPendingIntent != null;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                Boolean enabledNotifications = prefs.getBoolean("pref_notification_enabled", false);
                if (enabledNotifications && !repeatingAlarmRunning && !repeatingStarted) {
                    scheduleAlarm();
                } else if (!enabledNotifications && (repeatingAlarmRunning || repeatingStarted)) {
                    cancelAlarms();
                }
            }

        } else if ("START_REPEAT".equals(action)) {
            // Chooses the in-window repetition: a fixed HH:mm span for "102" or "100", the
            // pref_display_time_number count for "10", and otherwise pref_interval read as a
            // count.
            if (Integer.parseInt(preferences.getString("pref_interval", null)) == 102 || Integer.parseInt(preferences.getString("pref_interval", null)) == 100) {
                scheduleFixedInterval(preferences.getString("pref_display_time_interval", null));
            } else if (Integer.parseInt(preferences.getString("pref_interval", null)) == 10) {
                scheduleRepeatingAlarm(computeInterval(preferences.getInt("pref_display_time_number", 1)));
            } else {
                scheduleRepeatingAlarm(computeInterval(Integer.parseInt(preferences.getString("pref_interval", null))));
            }
        } else if ("END_REPEAT".equals(action)) {
            Intent intent1 = new Intent(this, AffirmationBroadcastReceiver.class);
            intent1.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
            intent1.putExtra("startRepeat", false);
            // PendingIntent matching ignores extras, so this rebuilt code-100 intent finds the
            // in-window repeat from either scheduling method, and cancel stops it.
            PendingIntent repeatPendingIntent = PendingIntent.getBroadcast(this, 100, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(repeatPendingIntent);

        } else if ("CONTINUE".equals(action)) {
            // it can only come from broadcast
            scheduleExactAlarm();
        }
    }
}
