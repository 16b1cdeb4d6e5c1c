/*
 * Integer preference edited in a dialog that holds a number picker limited to 1 through 50. The
 * framework loads the starting number through onGetDefaultValue and onSetInitialValue, which pass
 * it to saveValue. onCreateDialogView then shows that number in the picker. When the dialog closes
 * with the positive button, onDialogClosed stores the picked number and shows it as the summary.
 */
package com.brataro.affirmations.myaffirmations.DialogPrefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

public class NumberPickerDialogFragment extends DialogPreference {
    private Integer value = 0;
    private NumberPicker picker;

    public NumberPickerDialogFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerDialogFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        setPositiveButtonText("Set");
        setNegativeButtonText(android.R.string.cancel);

    }

    /**
     * Persists only when the preference is set to persist, but rewrites the summary every time. It
     * updates the cached value and notifies only when the number differs. Example: restoring a
     * stored 5 over the starting 0 persists 5, sets value to 5 and notifies once.
     */
    public void saveValue(int numberValue) {
        if (shouldPersist()) {
            persistInt(numberValue);
        }

        if (numberValue != value) {
            value = numberValue;
            notifyChanged();
        }

        setSummary(String.valueOf(numberValue));
    }

    @Override
    protected View onCreateDialogView() {

        picker = new NumberPicker(getContext());
        // The 1 to 50 range limits only what the dialog can produce; saveValue itself accepts any
        // int.
        picker.setMinValue(1);
        picker.setMaxValue(50);
        picker.setValue(value);

        return picker;

    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // the user clicked on the positive button
        if (positiveResult) {
            setSummary(String.valueOf(picker.getValue()));

            // The change listener receives the summary text rather than an Integer, but an int is
            // what gets persisted. A refused value gives the summary back to the stored one.
            if (callChangeListener(getSummary())) {
                persistInt(picker.getValue());
                value = picker.getValue();
            } else {
                setSummary(String.valueOf(value));
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // A preference with no declared default gets 0.
        return typedArray.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the cached value (0 until something is saved) is the fallback for a
        // missing stored int.
        saveValue(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
    }
}
