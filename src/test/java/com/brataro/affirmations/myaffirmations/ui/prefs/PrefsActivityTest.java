/*
 * Walks the settings screens of PrefsActivity under Robolectric. It checks that each header opens
 * a screen holding its preferences, that edits are saved to the default SharedPreferences and
 * trigger their side effects, and that the time and number pickers validate input and reopen on
 * stored values. Screens are opened by clicking headers through click(), which runs pending
 * fragment transactions so screen() always returns the fragment now in pref_frame. Dialog widgets
 * are found by searching the latest dialog's view tree for a class, and started activities and
 * services are read back from the Robolectric shadows in launch order.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.prefs.PushNotificationActivity;
import com.brataro.affirmations.myaffirmations.prefs.TextPrefActivity;
import com.brataro.affirmations.myaffirmations.prefs.dialogprefs.TimePickerDialogFragment;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsHelper;
import app.settings.SettingsFragment;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private PrefsActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Known starting values: a 09:00 to 17:00 display window that the end-time test must keep,
        // and a push_notification value that enabling normal notifications is expected to clear.
        prefs.edit().putString("pref_interval", "10").putString("pref_display_time_start", "09:00")
                .putString("pref_display_time_end", "17:00").putString("push_notification", "1").commit();
        activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
    }

    private SettingsFragment screen() {
        // Header clicks replace the fragment through a transaction; running pending ones first
        // makes findFragmentById return the screen just opened.
        activity.getFragmentManager().executePendingTransactions();
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.pref_frame);
    }

    private Preference click(String key) {
        SettingsFragment screen = screen();
        Preference preference = screen.findPreference(key);
        preference.performClick(screen.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself, then each child subtree in order; the first match wins,
        // and null means no such widget exists.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private String next() {
        // Takes the oldest started activity not yet read, so successive calls follow launch order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachScreenListsItsPreferences() {
        // Each pair is a header key and one preference that must appear on the screen it opens.
        String[][] screens = {{"settings_prefs", "notify_sound"}, {"play_pref", "pref_show_controls"},
                {"background_music_prefs", "background_music_file"}, {"imageless_prefs", "custom_random_folder"},
                {"appearance_prefs", "pref_widget_background"}, {"alarm_prefs", "pref_alarm_exact"},
                {"data_backup", "gDrive_pref"}, {"default_import_export_pref", "pref_easy_export"}};
        for (String[] header : screens) {
            click(header[0]);
            assertNotNull(header[0], screen().findPreference(header[1]));
            activity.getFragmentManager().popBackStackImmediate();
        }
        click("settings_prefs");
        click("normal_notification_settings");
        assertNotNull(screen().findPreference("pref_display_time_number"));
        activity.getFragmentManager().popBackStackImmediate();
        assertNotNull(screen().findPreference("sticky_notification"));
        // Without authId the push settings entry refuses with a login notice; with authId it opens
        // PushNotificationActivity.
        PrefsHelper.getPrefs(activity).edit().remove("authId").commit();
        click("push_notification_settings");
        assertEquals("You need to login before you can use this feature", ShadowToast.getTextOfLatestToast());
        PrefsHelper.getPrefs(activity).edit().putString("authId", "token").commit();
        click("push_notification_settings");
        PrefsHelper.getPrefs(activity).edit().remove("authId").commit();
        activity.getFragmentManager().popBackStackImmediate();
        // The top screen's third entry, opened by position.
        screen().getPreferenceScreen().getPreference(2).performClick(screen().getPreferenceScreen());
        // These three calls read back, in launch order, every activity the test started.
        assertEquals(TextPrefActivity.class.getName(), next());
        assertEquals(PushNotificationActivity.class.getName(), next());
        assertEquals(AccountActivity.class.getName(), next());
    }

    @Test
    public void changesAreStoredAndApplied() {
        click("settings_prefs");
        click("normal_notification_settings");
        // Enabling notifications sends AlarmBackground a CREATE request and removes the
        // push_notification value set in setUp.
        click("pref_notification_enabled");
        assertTrue(prefs.getBoolean("pref_notification_enabled", false));
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmBackground.class.getName(), alarm.getComponent().getClassName());
        assertEquals("CREATE", alarm.getAction());
        assertFalse(prefs.contains("push_notification"));

        click("pref_interval");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("102", prefs.getString("pref_interval", null));
        assertEquals("CREATE", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        // Two pops return from the notification screen, through settings, to the top screen.
        activity.getFragmentManager().popBackStackImmediate();
        activity.getFragmentManager().popBackStackImmediate();
        click("appearance_prefs");
        click("pref_widget_size");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("20");
        confirm();
        assertEquals("20", prefs.getString("pref_widget_size", null));
        // The saved size reaches the widget through an APPWIDGET_UPDATE broadcast addressed to
        // affirmationWidget.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(affirmationWidget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void refusesAnEndBeforeTheStartAndReopensPickersOnStoredValues() {
        click("settings_prefs");
        click("normal_notification_settings");
        Preference end = click("pref_display_time_end");
        TimePicker time = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        // 08:00 falls before the stored 09:00 start.
        time.setHour(8);
        time.setMinute(0);
        confirm();
        assertEquals("End time should be greater than starting time", ShadowToast.getTextOfLatestToast());
        // The end time is rejected: both the stored value and the summary keep 17:00, and
        // reopening the picker shows hour 17.
        assertEquals("17:00", prefs.getString("pref_display_time_end", null));
        assertEquals("17:00", end.getSummary().toString());
        click("pref_display_time_end");
        assertEquals(17, (int) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class).getHour());

        click("pref_display_time_number");
        // The number picker's value is saved as an int and shown again when the picker reopens.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(7);
        confirm();
        assertEquals(7, prefs.getInt("pref_display_time_number", 0));
        click("pref_display_time_number");
        assertEquals(7, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getValue());
    }

    @Test
    public void aTimePickerStartsAtItsDeclaredDefault() {
        TimePickerDialogFragment time = new TimePickerDialogFragment(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.defaultValue, "06:45").build());
        time.setKey("pref_display_time");
        screen().getPreferenceScreen().addPreference(time);
        assertEquals("06:45", time.getSummary());
        time.performClick(screen().getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        TimePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        assertEquals(6, (int) picker.getHour());
        assertEquals(45, (int) picker.getMinute());
    }
}
