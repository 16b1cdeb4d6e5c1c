/*
 * Builds one settings screen from the preference XML resource passed in the "pref_type" argument,
 * then attaches listeners for only that screen: notification timing, widget looks, picture source,
 * background music, exact alarms, premium-gated backup and restore, and plain-text import and
 * export of affirmations. Most change listeners respond by restarting the alarm service through
 * createAlarm or by sending a widget refresh broadcast. Pickers started here report back through
 * onActivityResult by request code. Fields such as selectedFileUri, fileNameView and
 * progressHelper carry state from starting a picker, dialog or task to handling its result.
 * Zipping and restoring run in AsyncTasks that show a progress dialog before the background work
 * and dismiss it afterwards.
 */
package app.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import affirmation.store.AffirmationDatabase;
import app.core.AuthUtils;
import app.core.BackupHelper;
import app.core.FileChooserDialog;
import app.core.PermissionHelper;
import config.AppConfig;
import storage.FileDeleter;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.app.MyAffirmations;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.prefs.BackgroundMusicActivity;
import com.brataro.affirmations.myaffirmations.prefs.NewDriveBackupActivity;
import com.brataro.affirmations.myaffirmations.prefs.PushNotificationActivity;
import com.brataro.affirmations.myaffirmations.prefs.dialogprefs.MusicPreference;
import com.brataro.affirmations.myaffirmations.prefs.dialogprefs.NumberPickerDialogFragment;
import com.brataro.affirmations.myaffirmations.prefs.dialogprefs.PicturePref;
import com.brataro.affirmations.myaffirmations.prefs.dialogprefs.TimePickerDialogFragment;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;
import com.flask.colorpicker.ColorPickerPreference;


import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import tasks.NotificationResetTask;
import dialogs.ProgressTask;

/**
 * Each instance shows a single screen; opening a nested screen pushes a new instance with a
 * different pref_type, so the fields only ever hold state for the screen this instance shows.
 */
public class SettingsFragment extends PreferenceFragment {
    /**
     * Tag for the Log.d calls in the notification listeners and in createAlarm.
     */
    private String logTag = "SETTINGS LOG";
    /**
     * XML resource id taken from the arguments; it decides both which preferences are inflated and
     * which setup method onCreate runs.
     */
    private int prefType;
    /**
     * The activity's default shared preferences, which are also where the Preference widgets save
     * their values, so reads here see what the screens store.
     */
    private SharedPreferences prefs;
    /**
     * Matched in onRequestPermissionsResult to go on with a backup by opening the chooser dialog
     * once the permission is granted.
     */
    private final int backupPermissionRequest = 20;
    /**
     * Request code for the system folder picker used under scoped storage; the result is saved as
     * a URI string under custom_random_folder.
     */
    private final int folderRequest = 80;
    /**
     * Request code for picking a single image; the picked image is copied into the app image
     * directory.
     */
    private final int singleImageRequest = 40;
    /**
     * Matched in onRequestPermissionsResult to open the folder chooser once the permission is
     * granted.
     */
    private int folderPermissionRequest = 50;
    /**
     * Assigned only in setupNotificationSubPrefs; the ringtone result dismisses its dialog, so on
     * any other screen this is null and that branch ends in its catch.
     */
    private MusicPreference ringtonePref;
    /**
     * The most recent progress dialog; showProgress replaces it and dismissProgress closes
     * whichever one is current.
     */
    private ProgressTask progressHelper;
    /**
     * Text file chosen for import. The 244 result sets it and the import button reads it. It
     * survives between dialogs until a new pick replaces it or a failed pick clears it.
     */
    private Uri selectedFileUri;
    /**
     * Label inside the import dialog that is currently open; it stays null until showImportDialog
     * runs, and the 244 result checks it for null before writing.
     */
    private TextView fileNameView = null;
    /**
     * Rebuilt from the chosen folder's affirmations on each export click, one affirmation per
     * line.
     */
    private String exportText;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The arguments must contain "pref_type"; if there are no arguments this throws before
        // anything is inflated.
        prefType = getArguments().getInt("pref_type");
        // Inflation has to happen before the switch because the setup methods use findPreference,
        // which finds nothing for keys the inflated XML lacks.
        addPreferencesFromResource(prefType);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A pref_type with no matching case below still shows its inflated preferences, but none
        // of them gets a listener.
        switch (prefType) {
            case R.xml.appearance_prefs:
                setupWidgetPrefs();
                break;
            case R.xml.settings_prefs:
                setupNotificationSubPrefs();
                break;
            case R.xml.notification_prefs:
                setupNotificationPrefs();
                break;
            case R.xml.data_backup:
                setupBackupPrefs();
                break;
            case R.xml.imageless_prefs:
                setupPicturePrefs();
                break;
            case R.xml.background_music_prefs:
                setupMusicPrefs();
                break;
            case R.xml.alarm_prefs:
                setupAlarmPrefs();
                break;
            case R.xml.default_import_export_pref:
                setupImportExportPrefs();
                break;
        }
    }


    /**
     * Every change to the exact-alarm setting rebuilds the alarm, and returning true accepts
     * whatever value was chosen.
     */
    public void setupAlarmPrefs() {
        Preference exactAlarm = findPreference("pref_alarm_exact");
        exactAlarm.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                createAlarm();
                return true;
            }
        });
    }

    public void setupBackupPrefs() {
        // All three entries test isPremium when clicked rather than when the screen is built, so a
        // purchase made later works without rebuilding the screen.
        Preference exportPref = (Preference) findPreference("export_pref");
        Preference importPref = (Preference) findPreference("import_pref");
        Preference gDrivePref = (Preference) findPreference("gDrive_pref");


        // The lock icons depend only on the stored "premium" flag and are set once here; the click
        // handlers decide through isPremium instead.
        if (!prefs.getBoolean("premium", false)) {
            importPref.setIcon(android.R.drawable.ic_lock_lock);
            exportPref.setIcon(android.R.drawable.ic_lock_lock);
            gDrivePref.setIcon(android.R.drawable.ic_lock_lock);
        }

        importPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (isPremium()) {
                    // Opens a picker for zip files with request code 254; onActivityResult hands
                    // the chosen archive to a new RestoreTask.
                    FileDeleter.INSTANCE.pickFile(SettingsFragment.this, "application/zip", 254);
                } else {
                    Toast.makeText(getActivity(), "Please purchase Premium version", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        exportPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (isPremium()) {
                    // Each click creates a new BackupTask because an AsyncTask instance can be
                    // executed only once; the zip is shared when the task finishes.
                    new BackupTask().execute();
                } else {
                    Toast.makeText(getActivity(), "Please purchase Premium version", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        gDrivePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (isPremium()) {
                    // Drive backup is handled by a separate activity, behind the same premium
                    // check as local backup.
                    Intent intent = new Intent(getActivity(), NewDriveBackupActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please purchase Premium version", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }


    /*
     * Handles all the setup for changing notification timing settings.
     */
    public void setupNotificationPrefs() {
        final SwitchPreference notificationEnabled = (SwitchPreference) findPreference("pref_notification_enabled");
        final ListPreference intervalPref = (ListPreference) findPreference("pref_interval");
        final TimePickerDialogFragment displayTime = (TimePickerDialogFragment) findPreference("pref_display_time");
        final TimePickerDialogFragment displayTimeInterval = (TimePickerDialogFragment) findPreference("pref_display_time_interval");
        final TimePickerDialogFragment displayTimeStart = (TimePickerDialogFragment) findPreference("pref_display_time_start");
        final TimePickerDialogFragment displayTimeEnd = (TimePickerDialogFragment) findPreference("pref_display_time_end");
        final NumberPickerDialogFragment displayTimeNumber = (NumberPickerDialogFragment) findPreference("pref_display_time_number");
        // Sets the initial enabled state from the stored interval. The default "else" matches none
        // of the codes below, so with nothing stored the last branch runs.
        String intervalStr = prefs.getString("pref_interval", "else");
        // Interval table: "100" leaves only the single display time usable; "102" enables the
        // interval together with start and end; "10" enables the count together with start and
        // end; any other value enables only start and end. The interval listener repeats this
        // table for the new value, so both copies must be changed together.
        if (intervalStr.equals("100")) {
            displayTime.setIntervalEnabled(true);
            displayTimeNumber.setIntervalEnabled(false);
            displayTimeInterval.setIntervalEnabled(false);
            displayTimeStart.setIntervalEnabled(false);
            displayTimeEnd.setIntervalEnabled(false);
        } else if (intervalStr.equals("102")) {
            displayTime.setIntervalEnabled(false);
            displayTimeNumber.setIntervalEnabled(false);
            displayTimeInterval.setIntervalEnabled(true);
            displayTimeStart.setIntervalEnabled(true);
            displayTimeEnd.setIntervalEnabled(true);
        } else if (intervalStr.equals("10")) {
            displayTime.setIntervalEnabled(false);
            displayTimeNumber.setIntervalEnabled(true);
            displayTimeInterval.setIntervalEnabled(false);
            displayTimeStart.setIntervalEnabled(true);
            displayTimeEnd.setIntervalEnabled(true);
        } else {
            displayTime.setIntervalEnabled(false);
            displayTimeNumber.setIntervalEnabled(false);
            displayTimeInterval.setIntervalEnabled(false);
            displayTimeStart.setIntervalEnabled(true);
            displayTimeEnd.setIntervalEnabled(true);
        }
        notificationEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                // create or cancel notification
                if (!notificationEnabled.isChecked()) {
                    // isChecked still returns the value from before the toggle, because change
                    // listeners run before the new value is stored. Unchecked here therefore means
                    // the switch is being turned on: the alarm is created, a NotificationResetTask
                    // runs with argument 1, and the push preference is cleared.
                    SettingsFragment.this.createAlarm();
                    NotificationResetTask resetTask = new NotificationResetTask();
                    resetTask.execute(1);
                    PushNotificationActivity.clearPushPreference();
                } else {
                    // Turning off removes the sticky notification only when sticky_notification is
                    // set, and in every case asks the alarm service to cancel.
                    cancelAlarmNotification(prefs.getBoolean("sticky_notification", false));
                }
                return true;
            }
        });
        //app interval for display affirmations changed
        intervalPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                Log.d(SettingsFragment.this.logTag, "onPreferenceChange: interval");
                // arg1 holds the new value, which is not yet saved, so the table works from it and
                // not from prefs.
                String intervalStr = arg1.toString();
                if (intervalStr.equals("100")) {
                    displayTime.setIntervalEnabled(true);
                    displayTimeNumber.setIntervalEnabled(false);
                    displayTimeInterval.setIntervalEnabled(false);
                    displayTimeStart.setIntervalEnabled(false);
                    displayTimeEnd.setIntervalEnabled(false);
                } else if (intervalStr.equals("102")) {
                    displayTime.setIntervalEnabled(false);
                    displayTimeNumber.setIntervalEnabled(false);
                    displayTimeInterval.setIntervalEnabled(true);
                    displayTimeStart.setIntervalEnabled(true);
                    displayTimeEnd.setIntervalEnabled(true);
                } else if (intervalStr.equals("10")) {
                    displayTime.setIntervalEnabled(false);
                    displayTimeNumber.setIntervalEnabled(true);
                    displayTimeInterval.setIntervalEnabled(false);
                    displayTimeStart.setIntervalEnabled(true);
                    displayTimeEnd.setIntervalEnabled(true);
                } else {
                    displayTime.setIntervalEnabled(false);
                    displayTimeNumber.setIntervalEnabled(false);
                    displayTimeInterval.setIntervalEnabled(false);
                    displayTimeStart.setIntervalEnabled(true);
                    displayTimeEnd.setIntervalEnabled(true);
                }

                // Each change to the schedule restarts the alarm service with action CREATE.
                createAlarm();
                return true;
            }
        });
        //app display time for affirmation changed
        displayTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                Log.d(SettingsFragment.this.logTag, "onPreferenceChange: displaytime");

                // The summary is set from the incoming value, before the preference has stored it.
                displayTime.setSummary(arg1.toString());
                createAlarm();
                return true;
            }
        });
        //app number of affirmations to display changed
        displayTimeNumber.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                Log.d(SettingsFragment.this.logTag, "onPreferenceChange: displaytimeinterval");

                displayTimeNumber.setSummary(arg1.toString());
                // A change to the count only updates the summary and restarts the alarm; it is not
                // checked against the time window.
                createAlarm();
                return true;
            }
        });
        //app interval for display affirmations changed
        displayTimeInterval.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                Log.d(SettingsFragment.this.logTag, "onPreferenceChange: displaytimeinterval");

                // A change to the interval time is accepted as is; only the start and end pickers
                // are checked.
                displayTimeInterval.setSummary(arg1.toString());
                createAlarm();
                return true;
            }
        });
        //app end time for affirmation to stop changed
        displayTimeEnd.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                // The other bound comes from prefs and the edited one from arg1, because the
                // edited value is not stored yet. Each "H:M" string becomes minutes after
                // midnight: end "22:00" gives 22*60+0 = 1320 and start "08:30" gives 510, so 1320
                // > 510 is accepted.
                String startStr = prefs.getString("pref_display_time_start", null);
                String endStr = arg1.toString();
                String[] startTimes = startStr.split(":");
                String[] endTimes = endStr.split(":");
                int h = Integer.parseInt(endTimes[0]);
                int m = Integer.parseInt(endTimes[1]);
                int totalendTime = h * 60 + m;
                h = Integer.parseInt(startTimes[0]);
                m = Integer.parseInt(startTimes[1]);
                int totalstartTime = h * 60 + m;
                // Equal times are rejected as well. Returning false makes the preference discard
                // the new value, so nothing is saved, the summary stays, and the alarm is not
                // rebuilt.
                if (totalendTime > totalstartTime) {
                    displayTimeEnd.setSummary(arg1.toString());
                    createAlarm();
                    return true;
                } else {

                    // The toast is the only feedback; the picker shows the old end time again.
                    Toast.makeText(getActivity(), "End time should be greater than starting time", Toast.LENGTH_SHORT).show();

                    return false;
                }
            }
        });

        // app start time for affirmation to start changed
        displayTimeStart.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                Log.d(SettingsFragment.this.logTag, "onPreferenceChange: starttime");
                String startStr = arg1.toString();
                // Same rule seen from the start side, with the end read from prefs and the start
                // from arg1.
                String endStr = prefs.getString("pref_display_time_end", null);
                String[] startTimes = startStr.split(":");
                String[] endTimes = endStr.split(":");
                int h = Integer.parseInt(startTimes[0]);
                int m = Integer.parseInt(startTimes[1]);
                int totalstartTime = h * 60 + m;
                h = Integer.parseInt(endTimes[0]);
                m = Integer.parseInt(endTimes[1]);
                int totalendTime = h * 60 + m;
                // Example: start "23:00" gives 1380 against end "22:00" at 1320, so the check
                // fails and false keeps the old start. Together with the end check, a window must
                // begin and end on the same day.
                if (totalstartTime < totalendTime) {
                    displayTimeStart.setSummary(arg1.toString());
                    createAlarm();
                    return true;
                } else {
                    Toast.makeText(getActivity(), "Start time should be less that the ending time", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        });
    }


    public void setupNotificationSubPrefs() {
        // set up notification preferences headers
        Preference normalNotifySettings = findPreference("normal_notification_settings");
        Preference pushNotifySettings = findPreference("push_notification_settings");
        ringtonePref = (MusicPreference) findPreference("notify_sound");
        final CheckBoxPreference stickyPref = (CheckBoxPreference) findPreference("sticky_notification");
        // Opens the notification timing screen as a new SettingsFragment inside pref_frame.
        // addToBackStack lets the back key return to this screen.
        normalNotifySettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Bundle args = new Bundle();
                args.putInt("pref_type", R.xml.notification_prefs);
                SettingsFragment frag = new SettingsFragment();
                frag.setArguments(args);

                getFragmentManager().
                        beginTransaction()
                        .replace(R.id.pref_frame, frag)
                        .addToBackStack(null)
                        .commit();
                return true;
            }
        });

        pushNotifySettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Push settings need a logged-in account. Without one the account screen opens,
                // and the toast uses the application context.
                if (AuthUtils.isLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), PushNotificationActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(intent);
                    Toast.makeText(MyAffirmations.getAppContext(), "You need to login before you can use this feature", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        stickyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                // cancel notification if its sticky and turning it off
                if (stickyPref.isChecked()) {
                    // isChecked is the value before the change, so this runs when sticky is being
                    // switched off; it cancels notification id 1, the same id
                    // cancelAlarmNotification cancels.
                    NotificationManager mNotMan = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotMan.cancel(1);
                }
                return true;
            }
        });
    }

    /*
    Handles all the setup for changing where the pictures are coming from.
     */
    public void setupPicturePrefs() {
        // picture_type is stored as an int: 0 disables both custom entries, 1 enables the single
        // image, and any other value enables the folder.
        PicturePref picturePref = (PicturePref) findPreference("picture_type");
        final Preference customSingleImage = findPreference("custom_single_image");
        final Preference customRandomFolder = findPreference("custom_random_folder");
        if (prefs.getInt("picture_type", 0) == 0) {
            customSingleImage.setEnabled(false);
            customRandomFolder.setEnabled(false);
        } else if (prefs.getInt("picture_type", 0) == 1) {
            customSingleImage.setEnabled(true);
            customRandomFolder.setEnabled(false);
        } else {
            customSingleImage.setEnabled(false);
            customRandomFolder.setEnabled(true);
        }
        picturePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                // The new value arrives in arg1 and is parsed here: 1 means single image, 2 means
                // folder, and anything else disables both. The initial branches above and these
                // differ only for stored values outside 0 to 2.
                if (Integer.parseInt(arg1.toString()) == 1) {
                    customSingleImage.setEnabled(true);
                    customRandomFolder.setEnabled(false);
                } else if (Integer.parseInt(arg1.toString()) == 2) {
                    customSingleImage.setEnabled(false);
                    customRandomFolder.setEnabled(true);
                } else {
                    customSingleImage.setEnabled(false);
                    customRandomFolder.setEnabled(false);
                }
                return true;
            }
        });
        customSingleImage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // The picked image comes back to onActivityResult under singleImageRequest.
                FileDeleter.INSTANCE.pickFile(SettingsFragment.this, "image/*", singleImageRequest);
                return true;
            }
        });
        customRandomFolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {

                // Without scoped storage the legacy chooser opens only if checkPermission reports
                // the read permission as already granted. With scoped storage the system folder
                // picker returns a tree URI under folderRequest.
                if (!AppConfig.INSTANCE.usesScopedStorage()) {
                    boolean permission = new PermissionHelper(getActivity())
                            .checkPermission("read", 1);
                    if (permission) {
                        handlePermissionGranted("custom_random_folder");
                    }
                } else {
                    FileDeleter.INSTANCE.pickFolder(SettingsFragment.this, folderRequest, null);
                }
                return true;
            }
        });
    }


    /*
     * Handles all the setup for changing background music settings.
     */
    public void setupMusicPrefs() {
        Preference backgroundMusicFileActivity = findPreference("background_music_file");
        backgroundMusicFileActivity.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Background music file selection is handled by its own activity.
                Intent intent = new Intent(getActivity(), BackgroundMusicActivity.class);
                SettingsFragment.this.startActivity(intent);
                return true;
            }
        });
    }


    public void setupWidgetPrefs() {
        ColorPickerPreference widgetBackgroundColor = (ColorPickerPreference) findPreference("pref_widget_background");
        ColorPickerPreference widgetTextColor = (ColorPickerPreference) findPreference("pref_widget_text");
        EditTextPreference widgetTextSize = (EditTextPreference) findPreference("pref_widget_size");
        SwitchPreference widgetRandom = (SwitchPreference) findPreference("pref_widget_start_full");
        // All four widget settings trigger the same refresh through updateWidget and accept the
        // change.
        widgetTextSize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                updateWidget();
                return true;
            }
        });
        widgetBackgroundColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                updateWidget();
                return true;
            }
        });
        widgetTextColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                updateWidget();
                return true;
            }
        });
        widgetRandom.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1) {
                updateWidget();
                return true;
            }
        });
    }

    /*
     * Tells widget to refresh itself
     */
    public void updateWidget() {
        // Gets the ids of every placed affirmationWidget and sends ACTION_APPWIDGET_UPDATE
        // straight to that provider with all of them, so every instance redraws. With no widgets
        // placed the id array is empty.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
        ComponentName widgetProvider = new ComponentName(getActivity(), affirmationWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetProvider);
        Intent intent = new Intent(getActivity(), affirmationWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        getActivity().sendBroadcast(intent);
    }

    /**
     * @param requestCode - request code; Image: 40; Folder: 80; Ringtone: 100; Text import: 244; Restore: 254
     * @param resultCode  - android result code
     * @param uriData     - result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent uriData) {
        // These are separate ifs, but the request codes differ, so no more than one branch matches
        // a given result.
        if (requestCode == singleImageRequest) {
            if (getActivity() != null && resultCode == Activity.RESULT_OK && uriData != null && uriData.getData() != null) {
                Uri path = uriData.getData();
                // The current time in milliseconds is passed as both extra arguments of
                // getFileName. The returned name is given to copyToDirectory as the target in the
                // image directory and is also what gets stored.
                String ts = Long.toString(System.currentTimeMillis());
                String tmpPath = FileDeleter.INSTANCE.getFileName(path, getActivity(), ts, ts);
                FileDeleter.INSTANCE.copyToDirectory(getActivity(), path, AppConfig.INSTANCE.getImageDir(getActivity()),
                        tmpPath);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("custom_single_image", tmpPath);
                // commit writes synchronously, so the new value is saved before this method
                // returns.
                editor.commit();
            }
        }
        if (requestCode == folderRequest) {
            if (getActivity() != null && resultCode == Activity.RESULT_OK && uriData != null && uriData.getData() != null) {
                Uri uriNew = uriData.getData();
                // The tree URI is passed to takePersistablePermission before its string form is
                // stored under custom_random_folder, the same key the legacy chooser fills with a
                // plain path.
                FileDeleter.INSTANCE.takePersistablePermission(getActivity(), uriNew);
                Toast.makeText(getActivity(), "Path: " + uriData.getData(), Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("custom_random_folder", uriData.getData().toString());
                editor.commit();

            }

        }
        //Choose text file for import
        if (requestCode == 244) {
            // The text-import result only updates the open dialog. A cancelled or failed pick
            // clears selectedFileUri, so the import button will then refuse to run.
            if (getActivity() != null) {
                if (resultCode == Activity.RESULT_OK && uriData != null && uriData.getData() != null) {
                    Uri path = uriData.getData();
                    selectedFileUri = path;
                    if (fileNameView != null) {
                        fileNameView.setText(FileDeleter.INSTANCE.getFileName(path, getActivity(), "unknown", null));
                    }
                } else {
                    selectedFileUri = null;
                    if (fileNameView != null) {
                        fileNameView.setText(R.string.no_file_selected);
                    }
                    Toast.makeText(getActivity(), getString(R.string.failed_to_pick_file), Toast.LENGTH_SHORT).show();
                }
            }
        }
        //for ringtone
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Any failure here goes to the catch and shows an error toast, whether it
                    // comes from a missing data intent, a null picked URI or a null ringtonePref;
                    // apply saves in the background.
                    Uri val = uriData.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    Toast.makeText(getActivity(), "New ringtone selected", Toast.LENGTH_SHORT).show();
                    ringtonePref.getDialog().dismiss();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("notify_sound", val.toString());
                    editor.apply();

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Error selecting ringtone", Toast.LENGTH_SHORT).show();
                }
            }
        }
        //restore

        if (requestCode == 254) {
            if (getActivity() != null) {
                // The chosen archive goes to a new RestoreTask. A cancelled pick only shows a
                // failure toast and leaves the current data untouched.
                if (resultCode == Activity.RESULT_OK && uriData != null && uriData.getData() != null) {
                    Uri uri = uriData.getData();

                    RestoreTask restoreTask = new RestoreTask();
                    restoreTask.execute(uri);
                } else {

                    Toast.makeText(getActivity(), getString(R.string.failed_to_pick_file), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Continues the backup or folder selection once the permission request is answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissionArr[], int[] results) {
        // Only the first result is checked, since each request here asks for one permission; an
        // empty results array counts as denied.
        if (requestCode == backupPermissionRequest) {   // handle backup permissions
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                // Once granted, the chooser dialog opens with arguments 0 and "mab".
                new FileChooserDialog(getActivity(), 0, "mab").show();
            } else {
                Toast.makeText(getActivity(), "Permission denied. Backup Failed", Toast.LENGTH_LONG).show();
            }
        }
        // handle folder permissions
        else if (requestCode == folderPermissionRequest) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                SettingsFragment.this.handlePermissionGranted("custom_random_folder");
            } else {
                Toast.makeText(getActivity(), "Permission denied.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called when the needed permission is granted
     *
     * @param settingKey - the pref key we would like to use
     */
    public void handlePermissionGranted(String settingKey) {
        // Keys other than the two cases below do nothing.
        switch (settingKey) {
            // brings up the folder chooser dialog for custom_random_folder
            case "custom_random_folder":
                // The chosen path is stored as a plain path string, while the scoped storage
                // branch stores a URI string under the same key.
                FileChooserDialog folderChooser = new FileChooserDialog(getActivity(), 0, "wallpaper");
                folderChooser.setPathSelectedListener(new FileChooserDialog.PathSelectedListener() {
                    @Override
                    public void onPathSelected(String path) {
                        Toast.makeText(getActivity(), "path: " + path, Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("custom_random_folder", path);
                        editor.commit();
                    }
                });
                folderChooser.show();
                break;
            // pick a backup file and restore data from it
            case "import_code":
                // Imports the chosen file through BackupHelper.importDatabase; any false result is
                // reported with the read-permission message.
                FileChooserDialog backupChooser = new FileChooserDialog(getActivity(), 1, "mab");
                backupChooser.setFileSelectedListener(new FileChooserDialog.FileSelectedListener() {
                    @Override
                    public void onFileSelected(File file) {
                        BackupHelper backupHelper = new BackupHelper(getActivity());
                        if (backupHelper.importDatabase(file.getAbsolutePath())) {
                            Toast.makeText(getActivity(), "Data has been successfully restored", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Import failed, permission to read denied", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                backupChooser.show();
                break;
        }
    }

    public void createAlarm() {
        Log.d(logTag, "createIntent: Running");
        // Sends action CREATE to AlarmBackground. It uses getActivity, so the fragment has to be
        // attached when this is called.
        Intent intent = new Intent(getActivity(), AlarmBackground.class);
        intent.setAction("CREATE");

        getActivity().startService(intent);
    }

    /**
     * Static and based on the application context, so it can be called without a fragment.
     */
    public static void cancelAlarmNotification(boolean isSticky) {
        if (isSticky) {
            NotificationManager mNotificationManager = (NotificationManager) MyAffirmations.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is the same id the sticky switch cancels in setupNotificationSubPrefs.
            mNotificationManager.cancel(1);
        }
        // Exceptions from starting the service are printed and swallowed, so the caller's listener
        // still returns true.
        try {
            Intent intent = new Intent(MyAffirmations.getAppContext(), AlarmBackground.class);
            intent.setAction("CANCEL");
            MyAffirmations.getAppContext().startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * True for a premium build regardless of preferences; otherwise the stored "premium" flag
     * decides.
     */
    private boolean isPremium() {
        if (AppConfig.INSTANCE.isPremiumBuild()) {
            return true;
        } else {
            return prefs.getBoolean("premium", false);
        }
    }

    /**
     * Zips a database export plus the backup directory and, when that works, offers the zip to
     * other apps.
     */
    private class BackupTask extends AsyncTask<String, Boolean, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the progress dialog is already
            // showing while zipping happens.
            showProgress("Zipping file");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // If the fragment has been detached the task returns false, and showToast then shows
            // nothing because it also needs an activity.
            if (getActivity() != null) {
                BackupHelper backupHelper = new BackupHelper(getActivity());
                // The order is: rename the legacy database, export a copy named affirmationDB.mab
                // into the database backup directory, then zip the backup directory into the
                // backup zip file. Only zipFile's return value decides success.
                backupHelper.renameLegacyDatabase();
                backupHelper.exportDatabase(AppConfig.INSTANCE.getDatabaseBackupDir(MyAffirmations.getAppContext()).getPath(), "affirmationDB.mab");
                return backupHelper.zipFile(AppConfig.INSTANCE.getBackupDir(MyAffirmations.getAppContext()).getPath(),
                        AppConfig.INSTANCE.getBackupZipFile(getActivity()).getPath());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                dismissProgress();
                if (getActivity() != null) {
                    // The zip is shared with the package name plus ".provider" passed as the
                    // provider authority, so it must match the provider declared for the app.
                    FileDeleter.INSTANCE.shareFile(getActivity(), AppConfig.INSTANCE.getBackupZipFile(getActivity()),
                            "application/zip", getActivity().getPackageName() + ".provider");
                }
            } else {
                // On failure the toast shows first and the progress dialog is dismissed after it.
                showToast("Failed to create backup file in phone");
                dismissProgress();
            }
        }
    }

    /**
     * Restore deletes the database copy of an earlier backup and then unzips the chosen archive into
     * the app files directory. It imports the database from the restored location only when unzipping
     * succeeded, so a file that is no backup fails and leaves pictures and recordings in place.
     */
    private class RestoreTask extends AsyncTask<Uri, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Restoring data");
        }

        @Override
        protected Boolean doInBackground(Uri... params) {
            if (getActivity() != null) {
                BackupHelper backupHelper = new BackupHelper(getActivity());
                FileDeleter.INSTANCE.deleteDir(AppConfig.INSTANCE.getDatabaseBackupDir(MyAffirmations.getAppContext()));
                // params[0] is the single URI passed from onActivityResult. The archive is
                // unpacked into filesDir, and the database is then imported from the restored file
                // location.
                if (backupHelper.unzipFromUri(params[0], MyAffirmations.getAppContext().getFilesDir())) {
                    return backupHelper.importDatabase(
                            AppConfig.INSTANCE.getRestoredDatabaseFile(MyAffirmations.getAppContext()).getPath());
                }
            } else {
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                showToast("Restore successful");
            } else {
                showToast("Restore failed");
            }
            // The dialog is dismissed in both cases, after the toast.
            dismissProgress();
        }
    }

    private void showProgress(String message) {
        // Does nothing when detached, and then progressHelper still points at the previous dialog.
        if (getActivity() != null) {
            progressHelper = new ProgressTask();
            progressHelper.show(getActivity(), message);
        }
    }

    private void dismissProgress() {
        // Only closes the latest dialog; if showProgress ran twice without a dismiss, the earlier
        // dialog is no longer referenced here.
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }

    private void setupImportExportPrefs() {
        Preference importPref = (Preference) findPreference("pref_easy_import");
        Preference exportPref = (Preference) findPreference("pref_easy_export");
        // Same gating as the backup entries: the icons come from the stored flag, and each click
        // checks isPremium.
        if (!prefs.getBoolean("premium", false)) {
            importPref.setIcon(android.R.drawable.ic_lock_lock);
            exportPref.setIcon(android.R.drawable.ic_lock_lock);
        }
        importPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (isPremium()) {
                    showImportDialog();
                } else {
                    Toast.makeText(getActivity(), "Please purchase Premium version", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        exportPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (isPremium()) {
                    showExportDialog();
                } else {
                    Toast.makeText(getActivity(), "Please purchase Premium version", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }

    private void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showImportDialog() {
        // Builds the import dialog. The browse button starts a text file picker, the import button
        // inserts the file's lines into the chosen folder, and the spinner lists the folders.
        final AffirmationDatabase db = AffirmationDatabase.getInstance(getActivity());
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.easy_import_affirmations, null);
        final Button browseFile = (Button) view.findViewById(R.id.browseBtn);
        final Button importBtn = (Button) view.findViewById(R.id.importBtn);
        // Kept in a field rather than a local so the 244 result can write the chosen file name
        // into this dialog.
        fileNameView = (TextView) view.findViewById(R.id.selectedFileName);
        final Spinner folderSelect = (Spinner) view.findViewById(R.id.importSpinner);
        browseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under request code 244, which sets
                // selectedFileUri.
                FileDeleter.INSTANCE.pickFile(SettingsFragment.this,
                        "text/plain", 244);
            }
        });
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import cannot start until a file is picked; the check reads the URI left by the
                // last successful pick.
                if (selectedFileUri == null || selectedFileUri.toString().equals("")) {
                    Toast.makeText(getActivity(), "Please select a file selected.", Toast.LENGTH_SHORT).show();
                } else {
                    final ProgressDialog loading = new ProgressDialog(getActivity());
                    loading.setMessage("loading");
                    loading.show();
                    loading.setCanceledOnTouchOutside(false);
                    try {
                        BufferedReader r = new BufferedReader(new InputStreamReader(getActivity().getContentResolver().openInputStream(selectedFileUri), "utf-8"));
                        String line;
                        while ((line = r.readLine()) != null) {
                            if (!line.isEmpty() && !line.trim().equals("")) {
                                db.insertAffirmation(folderSelect.getSelectedItem().toString(), line, null, null);
                            }
                        }
                        Toast.makeText(getActivity(), "Import successful", Toast.LENGTH_SHORT).show();
                        r.close();
                    } catch (Exception e) {
                        // Lines inserted before an exception stay in the database; the loading
                        // dialog is still dismissed below.
                        Toast.makeText(getActivity(), "Import Error.", Toast.LENGTH_SHORT).show();
                    }
                    loading.dismiss();
                }
            }
        });
        // The spinner is filled from getFolderNames(true) before the dialog is shown, so the list
        // is fixed while the dialog stays open.
        ArrayList<String> folderName = db.getFolderNames(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, folderName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSelect.setAdapter(adapter);
        mBuilder.setView(view);
        mBuilder.show();

    }

    private void showExportDialog() {
        // Builds the export dialog, whose button joins the chosen folder's affirmations into one
        // text and hands it to a share intent.
        final AffirmationDatabase db = AffirmationDatabase.getInstance(getActivity());
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.easy_export_affirmations, null);
        final Button exportAffirmations = (Button) view.findViewById(R.id.exportBtn);
        exportText = "";
        final Spinner folderSelect = (Spinner) view.findViewById(R.id.exportSpinner);
        exportAffirmations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog loading = new ProgressDialog(getActivity());
                loading.setMessage("loading");
                loading.show();
                loading.setCanceledOnTouchOutside(false);
                // Reset on every click so one export never carries text over from an earlier one.
                exportText = "";
                Cursor c = db.queryAffirmationsInFolder(folderSelect.getSelectedItem().toString(), false);
                // Reads from the cursor's current position until it passes the last row, adding
                // each affirmation and a newline: rows "A" and "B" give "A\nB\n".
                while (!c.isAfterLast()) {
                    String affirmation = c.getString(c.getColumnIndexOrThrow("affirmation"));
                    exportText = exportText + affirmation + "\n";
                    c.moveToNext();
                }
                // ACTION_SEND with type text/plain passes the whole text as EXTRA_TEXT to
                // whichever app the user chooses.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, exportText);
                share.setType("text/plain");
                startActivity(share);
                loading.dismiss();
            }
        });
        // Uses the same folder list as the import dialog, so both dialogs offer the same folders.
        ArrayList<String> folderName = db.getFolderNames(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, folderName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSelect.setAdapter(adapter);
        mBuilder.setView(view);
        mBuilder.show();

    }

}
