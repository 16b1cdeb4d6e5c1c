/*
 * Stores a time of day as "HH:MM" text, picked with a TimePicker dialog. The hour and minute
 * fields are the shared state. onSetInitialValue parses them from stored or default text, and the
 * dialog is seeded from them. OK copies the picker back into them, formats them through
 * getSummary, and saves that string if the change listener accepts it. An intervalEnabled flag
 * disables the row and replaces the dialog with a toast.
 */
package com.brataro.affirmations.myaffirmations.prefs.dialogprefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

public class TimePickerDialogFragment extends DialogPreference {
    private int hour;
    private int minute;
    private TimePicker timePicker;
    private boolean intervalEnabled;

    public TimePickerDialogFragment(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hour = 0;
        this.minute = 0;
        this.timePicker = null;
        this.intervalEnabled = true;
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");

    }

    /**
     * Takes the text before the first colon, so "7:05" gives 7; a part that is not a number throws
     * NumberFormatException.
     */
    public static int parseHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    /**
     * Needs a colon: "7:05" gives 5, while "7" has no second part and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int parseMinute(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    public void setIntervalEnabled(boolean enabled) {
        this.intervalEnabled = enabled;
        notifyChanged();
    }

    /**
     * Recursively sets view and all its descendants, so the whole row greys out together.
     */
    protected void setTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setTreeEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 give "07:05". This string is both what
     * is shown and what is stored.
     */
    public String getSummary() {
        String hourString = String.valueOf(this.hour);
        String minuteString = String.valueOf(this.minute);
        if (hourString.length() == 1) {
            hourString = "0" + hourString;
        }
        if (minuteString.length() == 1) {
            minuteString = "0" + minuteString;
        }
        return hourString + ":" + minuteString;
    }

    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Relies on onCreateDialogView having run first, since timePicker is created only there.
        this.timePicker.setCurrentHour(Integer.valueOf(this.hour));
        this.timePicker.setCurrentMinute(Integer.valueOf(this.minute));
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        // The row is usable only when the preference is enabled and intervalEnabled is true.
        setTreeEnabled(view, isEnabled() && this.intervalEnabled);
    }

    protected void onClick() {
        if (this.intervalEnabled) {
            super.onClick();
        } else {
            Toast.makeText(getContext(), "Please change the 'Notification Interval' setting.", Toast.LENGTH_LONG).show();
        }
    }

    protected View onCreateDialogView() {
        this.timePicker = new TimePicker(getContext());
        // Only the preference keyed pref_display_time_interval uses the 24-hour picker; getKey()
        // must not be null here.
        if (getKey().equals("pref_display_time_interval")) {
            this.timePicker.setIs24HourView(true);
        } else {
            this.timePicker.setIs24HourView(false);
        }
        return this.timePicker;
    }

    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            this.hour = this.timePicker.getCurrentHour().intValue();
            this.minute = this.timePicker.getCurrentMinute().intValue();
            // If the listener refuses, hour and minute are reloaded from the stored text, which
            // undoes the picker's values.
            if (callChangeListener(getSummary())) {
                persistString(getSummary());
            } else onSetInitialValue(true, null);
        }
    }

    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // The default declared in the preference layout, as "H:M" text.
        return typedArray.getString(index);
    }

    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        String time;
        if (restorePersistedValue) {
            // With no default given, nothing stored falls back to midnight, "00:00".
            if (defaultValue == null) {
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            // When not restoring, defaultValue must be a non-null default in "H:M" form.
            time = defaultValue.toString();
        }
        this.hour = parseHour(time);
        this.minute = parseMinute(time);
        // getSummary is overridden, so the shown summary always reflects the parsed hour and
        // minute.
        setSummary(getSummary());
    }
}
