/*
 * Lets the user choose one picture option from a single-choice list dialog, and stores the chosen
 * index as an int. The dialog reuses the music dialog's layout and fills it from a string array
 * through the inner adapter. The checked row is tracked in selectedIndex, which both the click
 * listener and the adapter read. OK saves the index, sets the summary to that option's text, and
 * then notifies the change listener. When the initial value is set, the summary comes from the
 * stored index, with fixed labels for 0, 1 and 2.
 */
package com.brataro.affirmations.myaffirmations.prefs.dialogprefs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import com.brataro.affirmations.myaffirmations.R;

public class PicturePref extends DialogPreference {
    ArrayAdapter<String> adapter;
    private Context context;
    String[] options;
    int selectedIndex;

    public PicturePref(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");

    }

    protected View onCreateDialogView() {
        View dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pref_dialog_music, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.soundListView);
        this.options = this.context.getResources().getStringArray(R.array.picture_options);
        // Reopening the dialog starts from the saved index, or 0 if none is saved.
        this.selectedIndex = getPersistedInt(0);
        this.adapter = new PictureOptionAdapter(this.context, this.options);
        listView.setAdapter(this.adapter);
        // Stops row children from taking focus, so taps reach the list's item click listener.
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position != PicturePref.this.selectedIndex) {
                    RadioButton radioButton = (RadioButton) view.findViewById(R.id.option_picture_radio);
                    // getChildAt takes a visible-child index, so the old row's radio is unchecked
                    // only when that row can be found. Any failure is swallowed, and the tapped
                    // row is still checked.
                    try {
                        ((RadioButton) listView.getChildAt(PicturePref.this.selectedIndex).findViewById(R.id.option_picture_radio)).setChecked(false);
                    } catch (Exception unused) {
                    }
                    radioButton.setChecked(true);
                    PicturePref.this.selectedIndex = position;
                }
            }
        });
        return dialogView;
    }

    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            persistInt(this.selectedIndex);
            // The array order must match the stored index, since the index selects the label
            // shown.
            setSummary(this.options[this.selectedIndex]);
            // The listener's answer is ignored because the index is already saved.
            callChangeListener(Integer.valueOf(this.selectedIndex));
        }
    }

    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // restorePersistedValue and defaultValue are unused; only the stored int (0 if none) picks
        // the label, and any other index leaves the summary unchanged.
        int persistedInt = getPersistedInt(0);
        if (persistedInt == 0) {
            setSummary("Default");
        } else if (persistedInt == 1) {
            setSummary("Custom Single Image");
        } else if (persistedInt == 2) {
            setSummary("Custom Random Folder");
        }
    }

    public class PictureOptionAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] items;

        public PictureOptionAdapter(Context context, String[] items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflating against parent with attachToRoot false keeps the row's layout params
            // without adding it to the list.
            View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picture_option_item, parent, false);
            RadioButton radioButton = (RadioButton) rowView.findViewById(R.id.option_picture_radio);
            radioButton.setText(this.items[position]);
            if (position == PicturePref.this.selectedIndex) {
                radioButton.setChecked(true);
            }
            return rowView;
        }
    }
}
