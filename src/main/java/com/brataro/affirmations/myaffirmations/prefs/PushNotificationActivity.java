/*
 * Lets the user pick one entry of push_notification_options and saves its index in the default
 * shared preferences under push_notification. onCreate reads that index back to preselect the
 * spinner, defaulting to the first option. The data-bound layout calls ClickHandlers to save or
 * close. clearPushPreference removes the key from anywhere in the app, so the next visit shows the
 * first option again.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.app.MyAffirmations;

import base.BaseActivity;
import layoutbinding.SettingsFormBinding;

/**
 * Push notification settings of a signed-in user: which notifications the server sends. The choice
 * is kept under "push_notification" until local notifications are switched on again.
 */
public class PushNotificationActivity extends BaseActivity {
    private SettingsFormBinding binding;
    private SharedPreferences prefs;

    /**
     * Bound to the layout through setSettings; both buttons close the screen, and only Save
     * writes.
     */
    public class ClickHandlers {
        public void onSaveClicked(View view) {
            SharedPreferences.Editor editor = prefs.edit();
            // Saved as a string because onCreate reads it with getString and parseInt; the third
            // option, for example, is stored as "2".
            editor.putString("push_notification", Integer.toString(binding.spinner.getSelectedItemPosition()));
            editor.apply();
            Toast.makeText(PushNotificationActivity.this, "Push notification settings saved", Toast.LENGTH_SHORT).show();
            finish();
        }

        public void onCancelClicked(View view) {
            finish();
        }
    }

    /**
     * Static and using the application context, so it can run without this screen being open.
     */
    public static void clearPushPreference() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyAffirmations.getAppContext()).edit();
        editor.remove("push_notification");
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_notification);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.push_notification_options));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinner.setAdapter(adapter);
        // A missing key reads as "0", which selects the first option.
        binding.spinner.setSelection(Integer.parseInt(prefs.getString("push_notification", "0")));
        binding.setTitle("Push notifications");
        binding.setMessage("Choose the notifications sent to you. Turning reminder notifications on again clears this choice.");
        binding.setSettings(new ClickHandlers());
    }
}
