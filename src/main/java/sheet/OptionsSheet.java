/*
 * Shows a dialog pinned to the bottom edge with two switches, each bound to a boolean in the
 * default shared preferences. show builds the window and hands each switch to bindSwitch, which
 * loads the stored value and then writes every toggle straight back; only the notifications switch
 * also starts the AlarmBackground service with the CHECK action.
 */
package sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;

/**
 * Bottom sheet with the notification options of the active list: notifications on or off, and
 * whether they pick the active affirmations at random. Each change is stored at once; switching
 * notifications brings the alarms into line with the preference.
 */
public class OptionsSheet {
    private final Activity activity;
    private final SharedPreferences preferences;

    public OptionsSheet(Activity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sheet_options);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, content height and bottom gravity are what make this plain dialog look like
        // a sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindSwitch((Switch) dialog.findViewById(R.id.option_notifications), "pref_notification_enabled", true);
        bindSwitch((Switch) dialog.findViewById(R.id.option_random), "random_notification", false);
        dialog.show();
    }

    private void bindSwitch(Switch view, final String key, final boolean checkAlarms) {
        // A missing key reads as false; setChecked runs before the listener is attached, so
        // loading the value neither stores anything nor starts the service.
        view.setChecked(preferences.getBoolean(key, false));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the new value is stored before the service below
                // is started.
                preferences.edit().putBoolean(key, isChecked).commit();
                if (checkAlarms) {
                    Intent intent = new Intent(activity, AlarmBackground.class);
                    intent.setAction("CHECK");
                    activity.startService(intent);
                }
            }
        });
    }
}
