package com.brataro.affirmations.myaffirmations.prefs.dialogprefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * Time preference stored as an "HH:MM" string and shown disabled while intervalEnabled is false.
 */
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
     * Expects "H:M" text, for example "07:30" gives 7. Non-numeric text throws
     * NumberFormatException.
     */
    public static int parseHour(String str) {
        return Integer.parseInt(str.split(":")[0]);
    }

    /**
     * "07:30" gives 30. Text without a colon throws ArrayIndexOutOfBoundsException.
     */
    public static int parseMinute(String str) {
        return Integer.parseInt(str.split(":")[1]);
    }

    public void setIntervalEnabled(boolean z) {
        this.intervalEnabled = z;
        notifyChanged();
    }

    protected void setTreeEnabled(View view, boolean z) {
        view.setEnabled(z);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setTreeEnabled(viewGroup.getChildAt(i), z);
            }
        }
    }

    /**
     * Pads both fields to two digits: hour 7, minute 5 gives "07:05". The result is the same
     * format that parseHour and parseMinute read back.
     */
    public String getSummary() {
        String valueOf = String.valueOf(this.hour);
        String valueOf2 = String.valueOf(this.minute);
        if (valueOf.length() == 1) {
            valueOf = "0" + valueOf;
        }
        if (valueOf2.length() == 1) {
            valueOf2 = "0" + valueOf2;
        }
        return valueOf + ":" + valueOf2;
    }

    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // timePicker is created in onCreateDialogView, which runs before this binding step.
        this.timePicker.setCurrentHour(Integer.valueOf(this.hour));
        this.timePicker.setCurrentMinute(Integer.valueOf(this.minute));
    }

    protected void onBindView(View view) {
        super.onBindView(view);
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
        // Only this key uses a 24-hour picker; every other key shows AM/PM.
        if (getKey().equals("pref_display_time_interval")) {
            this.timePicker.setIs24HourView(true);
        } else {
            this.timePicker.setIs24HourView(false);
        }
        return this.timePicker;
    }

    protected void onDialogClosed(boolean z) {
        super.onDialogClosed(z);
        if (z) {
            this.hour = this.timePicker.getCurrentHour().intValue();
            this.minute = this.timePicker.getCurrentMinute().intValue();
            // The padded summary string is both what the listener sees and what is stored.
            if (callChangeListener(getSummary())) {
                persistString(getSummary());
            } else onSetInitialValue(true, null);
        }
    }

    protected Object onGetDefaultValue(TypedArray typedArray, int i) {
        // The default declared in the preference layout, as "H:M" text.
        return typedArray.getString(i);
    }

    protected void onSetInitialValue(boolean z, Object obj) {
        String valueOf;
        if (z) {
            // With no default given, a missing stored value falls back to "00:00".
            if (obj == null) {
                valueOf = getPersistedString("00:00");
            } else {
                valueOf = getPersistedString(obj.toString());
            }
        } else {
            // When not restoring, obj must be a non-null default in "H:M" form.
            valueOf = obj.toString();
        }
        this.hour = parseHour(valueOf);
        this.minute = parseMinute(valueOf);
        setSummary(getSummary());
    }
}
