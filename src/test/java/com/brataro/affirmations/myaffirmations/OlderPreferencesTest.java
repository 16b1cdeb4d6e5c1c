/*
 * Tests three custom DialogPreference classes by adding them to an empty PreferenceScreen hosted
 * in a plain Activity. For each one, the test opens its dialog, changes the picker or list,
 * presses OK, and checks SharedPreferences and the summary. open registers a preference under a
 * key, clicks it and idles the looper. ok presses the positive button, and find walks the dialog's
 * views for the first view of a given type. The activity and screen fields are set at the start of
 * the test and must be in place before open is called.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.brataro.affirmations.myaffirmations.DialogPrefs.NumberPickerDialogFragment;
import com.brataro.affirmations.myaffirmations.DialogPrefs.TimePickerDialogFragment;
import com.brataro.affirmations.myaffirmations.prefs.MusicPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderPreferencesTest {

    /**
     * Gives the preferences a PreferenceManager and an empty screen, created in onCreate, which
     * addPreference and performClick need.
     */
    public static class Host extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        }
    }

    private Activity activity;
    private PreferenceScreen screen;

    /**
     * The key is set before addPreference, so when the preference is attached it reads the value
     * stored under that key. performClick then opens the dialog, and idle lets it show.
     */
    private <P extends DialogPreference> P open(P pref, String key) {
        pref.setKey(key);
        screen.addPreference(pref);
        pref.performClick(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return pref;
    }

    private void ok(DialogPreference pref) {
        ((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first view of the given type, checking the view itself
     * before its children. It returns null if there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dialogsStoreThePickedValues() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Seeds the stored values 07:30, 5 and sound "2", which the dialogs are expected to show
        // when opened.
        prefs.edit().putString("pref_display_time_start", "07:30").putInt("pref_display_time_number", 5)
                .putString("notify_sound", "2").commit();
        Host host = new Host();
        // commitNow attaches the fragment at once, so its preference screen is ready on the next
        // line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        screen = host.getPreferenceScreen();

        TimePickerDialogFragment time = open(new TimePickerDialogFragment(activity, null), "pref_display_time_start");
        TimePicker timePicker = find(time.getDialog().getWindow().getDecorView(), TimePicker.class);
        assertEquals(7, (int) timePicker.getCurrentHour());
        assertEquals(30, (int) timePicker.getCurrentMinute());
        // The stored value is zero-padded hours and minutes, so hour 21 and minute 5 are expected
        // as "21:05".
        timePicker.setCurrentHour(21);
        timePicker.setCurrentMinute(5);
        ok(time);
        assertEquals("21:05", prefs.getString("pref_display_time_start", null));
        assertEquals("21:05", time.getSummary());

        NumberPickerDialogFragment number = open(new NumberPickerDialogFragment(activity, null), "pref_display_time_number");
        NumberPicker numberPicker = find(number.getDialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals(5, numberPicker.getValue());
        numberPicker.setValue(12);
        ok(number);
        assertEquals(12, prefs.getInt("pref_display_time_number", 0));
        // Reopened, the picker shows the stored number; a refused number is neither stored nor shown.
        number.performClick(screen);
        numberPicker = find(number.getDialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals(12, numberPicker.getValue());
        // A listener that returns false refuses the change, so picking 20 leaves both the stored
        // 12 and the summary "12".
        number.setOnPreferenceChangeListener((preference, newValue) -> false);
        numberPicker.setValue(20);
        ok(number);
        assertEquals(12, prefs.getInt("pref_display_time_number", 0));
        assertEquals("12", number.getSummary().toString());

        // A time declared as the default is the starting value while nothing is stored.
        TimePickerDialogFragment end = new TimePickerDialogFragment(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.defaultValue, "20:30").build());
        end.setKey("pref_display_time_end");
        // Nothing is stored under pref_display_time_end, so on attach the declared default 20:30
        // becomes the summary.
        screen.addPreference(end);
        assertEquals("20:30", end.getSummary());

        // The stored "2" means the row at index 2 of the four sound rows starts checked.
        MusicPreference music = open(new MusicPreference(activity, null), "notify_sound");
        ListView list = find(music.getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(4, list.getChildCount());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.music_single_radio)).isChecked());
        // Checking row 1 unchecks row 2, so at most one row is checked at a time.
        list.getChildAt(1).findViewById(R.id.music_single_radio).performClick();
        assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.music_single_radio)).isChecked());
        // Scrolled so that the first row shown is the second sound, a tap unchecks the selected row.
        list.getChildAt(2).findViewById(R.id.music_single_radio).performClick();
        // The list is shrunk to two rows tall, so setSelection(1) really scrolls. After that,
        // child 0 shows position 1 and child 1 shows position 2.
        list.getLayoutParams().height = list.getChildAt(0).getHeight() * 2;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getFirstVisiblePosition());
        // Tapping child 0, which is position 1, must uncheck child 1, the selected position 2.
        // This shows that checks follow list positions, not child indexes.
        list.getChildAt(0).findViewById(R.id.music_single_radio).performClick();
        assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.music_single_radio)).isChecked());
        ok(music);
        // Position 1 was chosen last, so OK stores "1".
        assertEquals("1", prefs.getString("notify_sound", null));
    }
}
