/*
 * Time-of-day preference stored as zero-padded "HH:mm" text and edited in a dialog that holds a
 * time picker. onSetInitialValue parses the stored or default text into the hour and minute
 * fields. onBindDialogView copies those fields into the picker built by onCreateDialogView, and a
 * positive close reads them back and persists them. getSummary is overridden to return formatTime,
 * so the shown summary always follows the two fields.
 */
package com.brataro.affirmations.myaffirmations.DialogPrefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePickerDialogFragment extends DialogPreference {
    private TimePicker timePicker = null;

    private int hour = 0;
    private int minute = 0;

    public TimePickerDialogFragment(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");
    }

    /**
     * Both parsers split on ":"; "7:05" gives hour 7 and minute 5. Text with no colon makes
     * parseMinute throw, and a non-numeric part makes either one throw.
     */
    public static int parseHour(String time) {
        return (Integer.parseInt(time.split(":")[0]));
    }

    public static int parseMinute(String time) {
        return (Integer.parseInt(time.split(":")[1]));
    }

    /**
     * Pads each single-digit field with a leading zero, so hour 7 and minute 5 give "07:05". The
     * hour is written in 24-hour form even when the picker shows AM/PM.
     */
    public String formatTime() {
        String hourString = String.valueOf(hour);
        String minString = String.valueOf(minute);

        if (hourString.length() == 1) {
            hourString = "0" + hour;
        }

        if (minString.length() == 1) {
            minString = "0" + minute;
        }

        return ((hourString) + ":" + (minString));
    }

    @Override
    public CharSequence getSummary() {
        return formatTime();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // onCreateDialogView runs before this, so timePicker has already been created.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    protected View onCreateDialogView() {
        timePicker = new TimePicker(getContext());

        // display 24-hour time picker
        if (getKey().equals("pref_display_time_interval")) {
            timePicker.setIs24HourView(true);
        } else {
            timePicker.setIs24HourView(false);
        }

        return timePicker;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // the user clicked on the positive button
        if (positiveResult) {
            // The fields change before the listener is asked. If the listener refuses, the new
            // time still shows in the summary but is not persisted.
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();

            if (callChangeListener(formatTime())) {
                persistString(formatTime());
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // The default declared in the preference layout, as "H:M" text.
        return typedArray.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring falls back to the declared default, or to "00:00" when none is declared.
        // Without restoring, the declared default is parsed directly.
        String time = null;

        if (restorePersistedValue) {
            if (defaultValue == null) {
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);

        setSummary(formatTime());
    }
}
