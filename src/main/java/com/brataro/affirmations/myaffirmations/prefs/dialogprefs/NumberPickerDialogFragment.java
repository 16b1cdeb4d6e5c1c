/*
 * Holds a whole number chosen in a dialog with a NumberPicker limited to 1 to 50, and shows that
 * number as the summary. An intervalEnabled flag can grey out the row and replace the dialog with
 * a toast. setIntervalEnabled calls notifyChanged, which leads to a rebind where onBindView
 * applies the flag. The stored number reaches the value field through onSetInitialValue and
 * applyValue, and the picker opens on it. OK saves the picker's number only if the change listener
 * accepts it.
 */
package com.brataro.affirmations.myaffirmations.prefs.dialogprefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Toast;

public class NumberPickerDialogFragment extends DialogPreference {
    private boolean intervalEnabled;
    private NumberPicker picker;
    /**
     * Last applied or accepted number; it seeds the picker and is the fallback when reading the
     * stored int.
     */
    private Integer value;

    public NumberPickerDialogFragment(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NumberPickerDialogFragment(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        this.value = 0;
        this.intervalEnabled = true;
        setPositiveButtonText("Set");
        setNegativeButtonText(android.R.string.cancel);
    }

    public void setIntervalEnabled(boolean enabled) {
        this.intervalEnabled = enabled;
        notifyChanged();
    }

    /**
     * Recursively sets view and every descendant, so the whole row looks disabled, not just its
     * outer view.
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
     * Persists numberValue whenever persistence is on. Listeners are notified only when the value
     * really changes, and the summary always shows numberValue.
     */
    public void applyValue(int numberValue) {
        if (shouldPersist()) {
            persistInt(numberValue);
        }
        if (numberValue != this.value.intValue()) {
            this.value = Integer.valueOf(numberValue);
            notifyChanged();
        }
        setSummary(String.valueOf(numberValue));
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        // The row is active only when the preference is enabled and intervalEnabled is true.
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
        this.picker = new NumberPicker(getContext());
        this.picker.setMinValue(1);
        this.picker.setMaxValue(50);
        this.picker.setValue(this.value.intValue());
        return this.picker;
    }

    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            setSummary(String.valueOf(this.picker.getValue()));
            // The listener gets the summary text, for example "7", not an Integer. If it refuses,
            // the summary already shows the new number, but nothing is stored and value stays as
            // it was.
            if (callChangeListener(getSummary())) {
                persistInt(this.picker.getValue());
                this.value = this.picker.getValue();
            }
        }
    }

    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // A missing default reads as 0.
        return Integer.valueOf(typedArray.getInt(index, 0));
    }

    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Restoring reads the stored int, falling back to value (0 at first); otherwise the
        // declared default is used. Both paths go through applyValue, so the summary is set either
        // way.
        applyValue(restoreValue ? getPersistedInt(this.value.intValue()) : ((Integer) defaultValue).intValue());
    }
}
