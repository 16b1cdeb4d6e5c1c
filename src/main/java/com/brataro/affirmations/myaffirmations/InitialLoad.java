/*
 * Onboarding screen that shows five intro slides while first-run preferences and default database
 * rows are written in the background. onCreate adds the slides, hides Skip and disables the
 * progress/Done button, then starts SetupTask. The task runs setDefaultPreferences off the main
 * thread and re-enables the button in onPostExecute, so Done stays unavailable until setup has
 * finished. Pressing Done opens MainActivity and closes this screen.
 */
package com.brataro.affirmations.myaffirmations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntro2Fragment;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.brataro.affirmations.myaffirmations.ui.main.MainActivity;

import affirmation.store.AffirmationDatabase;

public class InitialLoad extends AppIntro2 {

    public void setDefaultPreferences() {
        // Times are stored as "HH:mm" strings, the form TimePickerDialogFragment parses. Interval
        // and font size are stored as numeric strings, while counts and the font index are stored
        // as ints.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("firstRun", false);
        editor.putInt("open", 1);

        editor.putString("pref_interval", "100");
        editor.putBoolean("pref_notification_enabled", true);
        editor.putString("pref_display_time", "07:00");
        editor.putInt("pref_display_time_number", 5);
        editor.putString("pref_display_time_interval", "01:00");
        editor.putString("pref_display_time_start", "07:00");
        editor.putString("pref_display_time_end", "20:00");
        editor.putBoolean("pref_alarm_exact", true);
        editor.putInt("pref_font", 5);
        editor.putString("pref_font_size", "30");

        editor.putString("notify_sound", "1");
        editor.putBoolean("dev_message", false);
        editor.putBoolean("pref_show_controls", false);

        // commit() writes synchronously. Because this runs on SetupTask's background thread, both
        // that write and the database insert stay off the UI thread.
        editor.commit();

        AffirmationDatabase db = AffirmationDatabase.getInstance(this);
        db.insertDefaultData();
    }

    /**
     * The String parameter passed from onCreate is ignored, and "Executed" is only a marker handed
     * to onPostExecute.
     */
    private class SetupTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground (String...activity){
            setDefaultPreferences();
            return "Executed";
        }

        @Override
        protected void onPostExecute (String result)
        {
            // onPostExecute runs on the main thread, so the button can be enabled from here.
            enableDoneButton(result);
        }

        @Override
        protected void onPreExecute () {
        }

        @Override
        protected void onProgressUpdate (Void...values){
        }

        protected void enableDoneButton(String result){
            setProgressButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial slide

        int titleColor = 0;
        int descriptionColor = 0;
        // The first slide is built with AppIntroFragment and the rest with AppIntro2Fragment. Each
        // slide gets a title, description, icon and background colour parsed from hex, and the
        // colour transitions enabled below blend between these colours while swiping.
        addSlide(AppIntroFragment.newInstance("Write Your Own", null, "Its your life, so create it the way you want by writing in your own personal affirmations", null, R.drawable.ic_create_80, Color.parseColor("#f44336"), titleColor, descriptionColor));

        // Second Slide
        String description = "Add your own voice, background image and background music to create a deep impression in your mind";
        addSlide(AppIntro2Fragment.newInstance("Spice Up", null, description, null, R.drawable.ic_whatshot_80, Color.parseColor("#f1c40f"), titleColor, descriptionColor));

        // Third slide
        description = "Add affirmations to different folders to keep it organized";
        addSlide(AppIntro2Fragment.newInstance("Organize", null, description, null, R.drawable.ic_reorder_80, Color.parseColor("#16a085"), titleColor, descriptionColor));

        // 4th slide
        description = "Set up to receive notification during the day so that you will keep remembering your affirmation";
        addSlide(AppIntro2Fragment.newInstance("Reaffirm", null, description, null, R.drawable.ic_repeat_80, Color.parseColor("#2196F3"), titleColor, descriptionColor));

        // 5th slide
        description = "Play anytime to get uplifted. You can listen to it with the screen turned off, so your battery can be saved.";
        addSlide(AppIntro2Fragment.newInstance("Keep Listening", null, description, null, R.drawable.ic_play_80, Color.parseColor("#8e44ad"), titleColor, descriptionColor));

        // Hide Skip/Done button.
        showSkipButton(false);
        // Stays disabled until SetupTask finishes, so the user cannot leave before the defaults
        // exist.
        setProgressButtonEnabled(false);
        setColorTransitionsEnabled(true);

        // Started only after the slides are added; its result does nothing except re-enable the
        // button.
        new SetupTask().execute("");
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Do something when users tap on Done button.
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
