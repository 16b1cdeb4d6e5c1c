/*
 * Schedules and cancels the AlarmManager broadcasts that drive affirmation notifications, on an
 * IntentService worker thread keyed by the intent action. onHandleIntent first loads preferences
 * and the "HH:MM" start and end window into fields that the scheduling methods read. Exact mode
 * keeps one one-shot alarm (action alarmExact, request code 2) rescheduled on each CONTINUE;
 * inexact mode uses repeating alarmInExact alarms told apart by request code 100 for interval
 * repeats, 200 for the daily display time and 300 for the daily start. pref_interval "100" means
 * daily, "102" a custom HH:MM duration, "10" or any other number a count per window.
 */
package com.brataro.affirmations.myaffirmations.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

import util.PendingIntentFlags;

public class AlarmBackground extends IntentService {
    /**
     * Start and end of the display window as hour and minute strings from pref_display_time_start
     * and pref_display_time_end, defaulting to 07:00 and 20:00; set at the start of
     * onHandleIntent.
     */
    String[] startTimeParts;
    String[] endTimeParts;
    SharedPreferences preferences;
    /**
     * Holds the most recently built repeating PendingIntent from the interval and hourly
     * schedulers.
     */
    PendingIntent repeatIntent;

    public AlarmBackground() {
        // The string given to IntentService names its worker thread.
        super("Action");
    }

    /**
     * pref_interval must be set, since its null default would throw. Daily mode "100" repeats
     * every 24 hours from pref_display_time under request code 200; every other mode sets the
     * daily start alarm under 300, which also starts today's interval repeats when the start time
     * has already passed.
     */
    public void scheduleDisplayAlarm() {
        // Selects a display alarm scheduler based on whether the interval
        // is a single daily time.
        if (preferences.getString("pref_interval", null).equals("100")) {
            String display_time = preferences.getString("pref_display_time", null);
            scheduleHourlyRepeat(display_time, 24);
        } else {
            scheduleDailyStart();
        }
    }

    /**
     * Stores the spacing in milliseconds as running_interval and then schedules the first exact
     * alarm. "100" is one day; "102" reads pref_display_time_interval as a duration, e.g. "01:30"
     * gives (3600 + 1800) * 1000 = 5,400,000; "10" and any other number divide the display window
     * into that many parts.
     */
    public void saveRunningInterval() {
        String interval = preferences.getString("pref_interval", "100");
        SharedPreferences.Editor editor = preferences.edit();

        switch (interval) {
            case ("100"):
                editor.putLong("running_interval", AlarmManager.INTERVAL_DAY);
                break;
            case ("102"):
                String interval_time = preferences
                        .getString("pref_display_time_interval",
                                "1");

                String[] interval_time_parts = interval_time.split(":");

                editor.putLong("running_interval",
                        (Integer.parseInt(interval_time_parts[0]) * 3600 +
                                Integer.parseInt(interval_time_parts[1]) * 60) * 1000);

                break;
            // With a 07:00 to 20:00 window and pref_display_time_number 4, the spacing is 46800 *
            // 1000 / 4 = 11,700,000 ms, which is 3 h 15 min.
            case ("10"):
                editor.putLong("running_interval",
                        computeIntervalMillis(
                                preferences.getInt("pref_display_time_number",
                                        1)
                        ));
                break;
            // Any other pref_interval value must parse as an integer count, e.g. "5" over the same
            // 13-hour window gives 9,360,000 ms.
            default:
                editor.putLong("running_interval",
                        computeIntervalMillis(Integer.parseInt(interval)));

        }
        editor.commit();
        // Runs after commit because scheduleExactAlarms reads running_interval back through
        // getNextAlarmTime.
        scheduleExactAlarms();
    }

    /**
     * Finds each alarm PendingIntent by rebuilding its action and request code with
     * FLAG_NO_CREATE, which returns null when none exists, and cancels only those found. Extras
     * such as startRepeat are not part of PendingIntent matching, so these plain intents still
     * match alarms created with extras. Codes 100, 200, 300 and 2 are the ones the schedulers in
     * this class use.
     */
    public void cancelAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent daily_intent = new Intent(this, AffirmationBroadcastReceiver.class);
        daily_intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        int repeat_requestCode = 100;

        Intent hourly_intent = new Intent(this, AffirmationBroadcastReceiver.class);
        hourly_intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        int hourly_request_code = 200;

        Intent daily_repeat_intent = new Intent(this, AffirmationBroadcastReceiver.class);
        daily_repeat_intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        int daily_repeat_request_code = 300;

        // Cancel PendingIntent daily_intent and repeat_intent with
        // replicas that have similar signature.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                repeat_requestCode,
                daily_intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
        );

        PendingIntent hourly_pending_intent = PendingIntent.getBroadcast(
                this,
                hourly_request_code,
                hourly_intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
        );

        PendingIntent daily_repeat_pi = PendingIntent.getBroadcast(
                this,
                daily_repeat_request_code,
                daily_repeat_intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
        );

        // Each cancel sits in its own try block, so an exception from one does not stop the
        // remaining cancels.
        if (pendingIntent != null) {
            try {
                alarmManager.cancel(pendingIntent);
            }catch (Exception e){}
        }

        if (hourly_pending_intent != null) {
            try {
                alarmManager.cancel(hourly_pending_intent);
            }catch (Exception e){}
        }

        if (daily_repeat_pi != null) {
            try {
                alarmManager.cancel(daily_repeat_pi);
            }catch (Exception e){}
        }

        try {
            Intent exact_intent = new Intent(
                    this,
                    AffirmationBroadcastReceiver.class
            );
            exact_intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
            int exact_intent_request_code = 2;
            PendingIntent pendingIntent_exact = PendingIntent.getBroadcast(
                    this,
                    exact_intent_request_code,
                    exact_intent,
                    PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
            );
            if (pendingIntent_exact != null) {
                alarmManager.cancel(pendingIntent_exact);
            }
        } catch (Exception e) {}
    }

    /**
     * Splits the display window into number equal parts: window length in seconds, times 1000,
     * divided by number. number must be nonzero, or the long division throws ArithmeticException.
     */
    public long computeIntervalMillis(int number) {
        String[] start_time_parts = startTimeParts;
        String[] end_time_parts = endTimeParts;
        int time_end = Integer.parseInt(end_time_parts[0]) * 3600 +
                Integer.parseInt(end_time_parts[1]) * 60;
        int time_start = Integer.parseInt(start_time_parts[0]) * 3600 +
                Integer.parseInt(start_time_parts[1]) * 60;
        // 1000L makes the product and division long, matching the return type; the division
        // truncates, e.g. a 46800 s window over 7 parts gives 6,685,714 ms.
        return (time_end - time_start) * 1000L / number;
    }

    /**
     * Returns now plus running_interval, falling back to one day when that key has not been saved
     * yet.
     */
    public long getNextAlarmTime() {
        long millis = preferences.getLong(
                "running_interval",
                AlarmManager.INTERVAL_DAY);
        // Next alarm is one running interval from now
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis() + millis;
    }

    /**
     * From API 31 on, the alarm is set only while exact alarms are permitted; otherwise nothing is
     * scheduled. The type is RTC_WAKEUP, the same as the pre-M branch. The AllowWhileIdle
     * variant also fires in Doze.
     */
    @TargetApi(23)
    public void setExactAlarm(AlarmManager alarmManager, long trigger,
                              PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //check if we are allowed to set exact alarms
                if (alarmManager.canScheduleExactAlarms())
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
        }
    }

    /**
     * The "HH:MM" argument is a duration, not a clock time: the first firing is one duration from
     * now and it repeats at that spacing, e.g. "02:15" gives 8,100,000 ms. It shares request code
     * 100 with scheduleRepeatingInterval, and setting an alarm for an already scheduled
     * PendingIntent replaces it, so whichever runs later wins.
     */
    public void scheduleIntervalFromTime(String interval_time) {
        // This code causes a repeated alarm at the user's selected interval setting.
        // Generates repeated alarm at the interval setting from the first trigger time.
        String[] interval_time_parts = interval_time.split(":");

        int hour = Integer.parseInt(interval_time_parts[0]);
        int minute = Integer.parseInt(interval_time_parts[1]);

        // Set the startTime alarm
        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        // With startRepeat false, the receiver does not issue START_REPEAT again on each interval
        // firing.
        intent.putExtra("startRepeat", false);

        int requestCode = 100;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        repeatIntent = PendingIntent.getBroadcast(this,
                requestCode,
                intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));
        long start_time = System.currentTimeMillis();
        // Computed in int, which stays in range for durations up to 596 hours.
        long interval = (hour * 3600 + minute * 60) * 1000;
        start_time += interval;

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start_time, interval, repeatIntent);
    }

    /**
     * Fires at the given time today if that minute is still ahead, else tomorrow, then every
     * hour_interval hours under request code 200; e.g. at 08:10 with display time 07:30 the first
     * firing is 07:30 tomorrow.
     */
    public void scheduleHourlyRepeat(String display_time, int hour_interval) {
        // This code schedules a repeating alarm every hour_interval hours starting
        // at the user's specified time from Settings.

        String[] display_time_parts = display_time.split(":");

        int hour = Integer.parseInt(display_time_parts[0]);
        int minute = Integer.parseInt(display_time_parts[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");

        int requestCode = 200;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        repeatIntent = PendingIntent.getBroadcast(this,
                requestCode,
                intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));

        Calendar cal = Calendar.getInstance();
        int time_now = cal.get(Calendar.HOUR_OF_DAY)*3600 + cal.get(Calendar.MINUTE)*60;
        // Compared at minute resolution: when the current minute equals the display minute, the
        // first firing moves to tomorrow.
        if (time_now < (hour*3600 + minute*60)) {
            // hour_interval * 3600 * 1000 is int arithmetic; 24 gives 86,400,000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    hour_interval * 3600 * 1000, repeatIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    hour_interval * 3600 * 1000, repeatIntent);
        }
    }

    /**
     * The first firing is one interval from now, not at the window start. Request code 100 is the
     * one END_REPEAT and cancelAlarms rebuild to stop these repeats.
     */
    public void scheduleRepeatingInterval(long interval) {
        // This code causes a repeated alarm at the user's selected interval setting,
        // first triggered one interval from now.

        // Set the startTime alarm
        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", false);

        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        startTime.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        startTime.set(Calendar.SECOND, 0);

        int requestCode = 100;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        repeatIntent = PendingIntent.getBroadcast(this,
                requestCode,
                intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval,
                interval, repeatIntent);
    }

    /**
     * Sets a daily alarm under request code 300 with startRepeat true at the window start, which
     * the receiver answers with START_REPEAT to begin that day's interval repeats. If the start
     * minute has already passed, the first daily firing is tomorrow, so today's interval repeats
     * are scheduled directly in the else branch instead of waiting for it.
     */
    public void scheduleDailyStart() {
        // This code schedules daily repeat to reset alarms from previous day.
        // The alarm start from user-specified start time from Preferences.

        // Set the alarm here.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        startTime.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        startTime.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmInExact");
        intent.putExtra("startRepeat", true);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        int time_now = cal.get(Calendar.HOUR_OF_DAY)*3600 + cal.get(Calendar.MINUTE)*60;
        // Before the start minute, the first daily firing is today; both branches build the same
        // code-300 PendingIntent and differ only in the first trigger day.
        if (time_now < (Integer.parseInt(startTimeParts[0])*3600 +
                Integer.parseInt(startTimeParts[1])*60)) {
            int requestCode = 300;

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    requestCode,
                    intent,
                    PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    startTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            int requestCode = 300;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    requestCode,
                    intent,
                    PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));
            startTime.add(Calendar.DATE, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    startTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);


            // pref_interval must parse as an integer here. 102 uses the custom HH:MM duration; 10
            // takes the count from pref_display_time_number; any other value is itself the count.
            if (Integer.parseInt(preferences.getString(
                    "pref_interval",
                    null)) != 102) {
                // Selects the type of scheduler to be used for the specified interval.
                if (Integer
                        .parseInt(preferences
                                .getString("pref_interval", null)) == 10) {
                    scheduleRepeatingInterval(computeIntervalMillis(
                            preferences.getInt("pref_display_time_number",
                                    1)
                    ));
                } else {
                    scheduleRepeatingInterval(computeIntervalMillis(
                            Integer.parseInt(preferences.getString("pref_interval",
                                    null)
                            )
                    ));
                }
            } else {
                // Schedule repeating at a time interval if interval is user-specified type.
                String interval_time = preferences.getString(
                        "pref_display_time_interval",
                        null);
                scheduleIntervalFromTime(interval_time);
            }
        }
    }

    /**
     * Sets the one-shot exact alarm under request code 2. In daily mode it is the next
     * pref_display_time; otherwise it is today's start before the window opens, else now plus
     * running_interval, moved to tomorrow's start when that passes today's end. E.g. start 07:00,
     * end 20:00, interval 3 h: at 06:00 it fires 07:00; at 15:00 it fires 18:00; at 18:30, 21:30
     * is past 20:00, so it fires 07:00 tomorrow.
     */
    public void scheduleExactAlarms() {
        // Schedules the next exact alarm; each exact alarm sets the following one.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeParts[0]));
        startTime.set(Calendar.MINUTE, Integer.parseInt(startTimeParts[1]));
        startTime.set(Calendar.SECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeParts[0]));
        endTime.set(Calendar.MINUTE, Integer.parseInt(endTimeParts[1]));
        endTime.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, AffirmationBroadcastReceiver.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");

        int requestCode = 2;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                requestCode,
                intent,
                PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));
        // Read from running_interval, so saveRunningInterval must have committed it at some
        // earlier point; only the non-daily branch uses it.
        long nextAlarm = getNextAlarmTime();
        if (preferences.getString("pref_interval", "100")
                .equals("100")) {
            // Daily interval: set the alarm at the display time
            String display_time = preferences.getString("pref_display_time",
                    "07:00");
            String[] display_time_parts = display_time.split(":");
            int hour = Integer.parseInt(display_time_parts[0]);
            int minute = Integer.parseInt(display_time_parts[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            int time_now = cal.get(Calendar.HOUR_OF_DAY)*3600 + cal.get(Calendar.MINUTE)*60;
            // Minute resolution again: at exactly the display minute the alarm moves to tomorrow.
            if (time_now < (hour*3600 + minute*60)) {
                setExactAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                setExactAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            int time_now = cal.get(Calendar.HOUR_OF_DAY)*3600 + cal.get(Calendar.MINUTE)*60;
            if (time_now < (Integer.parseInt(startTimeParts[0])*3600 +
                    Integer.parseInt(startTimeParts[1])*60)) {
                // Use starting time setting instead of nextAlarm to update the alarm
                // if the current time now is between 12 am and start time.
                setExactAlarm(alarmManager, startTime.getTimeInMillis(), pendingIntent);
            } else {
                // Move the alarm to the next day's start time if nextAlarm goes
                // beyond end time setting.
                if (nextAlarm > endTime.getTimeInMillis()) {
                    startTime.add(Calendar.DATE, 1);
                    setExactAlarm(alarmManager, startTime.getTimeInMillis(), pendingIntent);
                } else {
                    setExactAlarm(alarmManager, nextAlarm, pendingIntent);
                }
            }
        }
    }

    /**
     * Loads preferences and the window fields before dispatching, since the schedulers below read
     * them; the window defaults to 07:00 to 20:00 when unset.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        startTimeParts = preferences.getString("pref_display_time_start",
                "07:00")
                .split(":");
        endTimeParts = preferences.getString("pref_display_time_end",
                "20:00")
                .split(":");
        String action = intent.getAction();
        // CREATE cancels every known alarm first, so switching between exact and inexact modes
        // leaves only the new set. Exact mode, the default, computes running_interval and sets the
        // first exact alarm; later ones come from CONTINUE.
        if ("CREATE".equals(action)) {
            // Create Alarm.
            cancelAlarms();
            if (preferences.getBoolean("pref_notification_enabled", false)) {
                boolean precise = preferences.getBoolean("pref_alarm_exact", true);
                if (precise) {
                    // If user has selected a precise alarm.
                    saveRunningInterval();
                    // Schedule the precise alarm.
                    // PreciseAlarm mechanism model: Set new precise alarm after completion
                    // of previous precise alarm.
                } else {
                    // imprecise alarm model: schedule repeating alarms
                    // throughout the day.
                    scheduleDisplayAlarm();
                }
            }
        } else if ("CANCEL".equals(action)) {
            // Cancel alarm.
            this.cancelAlarms();
        } else if ("CHECK".equals(action)) {
            // Check if alarms exist before changing alarms
            boolean exact_exists = false;
            // CHECK reconciles alarms with pref_notification_enabled: in exact mode it schedules
            // when the code-2 exact alarm is missing and cancels when it exists while
            // notifications are disabled.
            if (preferences.getBoolean("pref_alarm_exact", true)) {
                Intent check_exact_intent = new Intent(
                        this,
                        AffirmationBroadcastReceiver.class
                );
                check_exact_intent.setAction("com.brataro.affirmations.myaffirmations.alarmExact");
                int exact_intent_request_code = 2;
                PendingIntent check_exists_pendingIntent_exact = PendingIntent.getBroadcast(
                        this,
                        exact_intent_request_code,
                        check_exact_intent,
                        PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
                );
                exact_exists = check_exists_pendingIntent_exact != null;
                SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(this);
                if (sharedPref.getBoolean("pref_notification_enabled", false)) {
                    if (!exact_exists) {
                        saveRunningInterval();
                    }
                } else {
                    if (exact_exists) {
                        // Cancel exact alarms.
                        cancelAlarms();
                    }
                }
            } else {
                // Inexact mode checks codes 200 and 300, the two that scheduleDisplayAlarm can
                // create; enabled with neither present schedules them, and disabled with either
                // present cancels everything.
                int start_alarm_request_code = 200;
                Intent check_exists_intent_hour = new Intent(
                        this,
                        AffirmationBroadcastReceiver.class
                );
                check_exists_intent_hour.setAction(
                        "com.brataro.affirmations.myaffirmations.alarmInExact");

                PendingIntent check_exists_pendingIntent_hour = PendingIntent.getBroadcast(
                        this,
                        start_alarm_request_code,
                        check_exists_intent_hour,
                        PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
                );
                boolean hour_exists = check_exists_pendingIntent_hour != null;
                int end_alarm_request_code = 300;
                Intent check_exists_intent_end = new Intent(
                        this,
                        AffirmationBroadcastReceiver.class
                );
                check_exists_intent_end.setAction(
                        "com.brataro.affirmations.myaffirmations.alarmInExact");

                PendingIntent check_exists_pendingIntent_end = PendingIntent.getBroadcast(
                        this,
                        end_alarm_request_code,
                        check_exists_intent_end,
                        PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_NO_CREATE, false)
                );
                boolean end_exists = check_exists_pendingIntent_end != null;
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
                if (shared.getBoolean("pref_notification_enabled", false)) {
                    if(!hour_exists && !end_exists) {
                        // Schedule alarm if there is no scheduler existing.
                        scheduleDisplayAlarm();
                    }
                } else {
                    if (hour_exists || end_exists) {
                        // Cancel imprecise alarms.
                        cancelAlarms();
                    }
                }
            }
        } else if ("START_REPEAT".equals(action)) {
            // Start repeating alarms.
            if ((Integer.parseInt(preferences.getString("pref_interval",
                    null)) != 102) &&
                    (Integer.parseInt(preferences.getString("pref_interval",
                            null)) != 100)) {
                // Reached only for counts, as 100 and 102 both go to the else branch; 10 reads the
                // count from pref_display_time_number, and any other value is the count.
                // pref_interval must parse as an integer.
                if (Integer.parseInt(preferences.getString("pref_interval",
                        null)) == 10) {
                    scheduleRepeatingInterval(computeIntervalMillis(
                            preferences.getInt("pref_display_time_number",
                                    1)
                    ));
                } else {
                    scheduleRepeatingInterval(computeIntervalMillis(
                            Integer.parseInt(preferences.getString("pref_interval",
                                    null))));
                }
            } else {
                // Schedule repeating at a time interval if interval is user-specified type.
                String interval_time = preferences.getString("pref_display_time_interval",
                        null);
                // The duration comes from pref_display_time_interval, which has a null default
                // here, so it must be set on this path.
                this.scheduleIntervalFromTime(interval_time);
            }
        } else if ("END_REPEAT".equals(action)) {
            // End repeating alarms.
            int requestCode = 100;
            // Rebuilds the code-100 interval PendingIntent with FLAG_UPDATE_CURRENT, which always
            // returns one, so the cancel always runs; the code-300 daily start alarm stays in
            // place to restart the repeats the next day.
            Intent end_repeat_intent = new Intent(this, AffirmationBroadcastReceiver.class);
            end_repeat_intent.setAction(
                    "com.brataro.affirmations.myaffirmations.alarmInExact");
            end_repeat_intent.putExtra("startRepeat", false);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    requestCode,
                    end_repeat_intent,
                    PendingIntentFlags.instance.flagsFor(PendingIntent.FLAG_UPDATE_CURRENT, false));
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);
        } else if ("CONTINUE".equals(action)) {
            // Continue precise alarm.
            this.scheduleExactAlarms();
        }
    }
}
