/*
 * Shows a five-slide first-run introduction while a background task writes default preferences
 * and, on a first run only, inserts default affirmations into the database. The next/done controls
 * stay disabled until that task finishes, so the main screen cannot open before the defaults
 * exist. Pressing Done starts MainUIActivity and closes this screen.
 */
package com.brataro.affirmations.myaffirmations.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.main.MainUIActivity;
import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntro2Fragment;
import com.github.paolorotolo.appintro.AppIntroFragment;

import affirmation.store.AffirmationDatabase;

public class InitialLoad extends AppIntro2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(AppIntroFragment.newInstance("Create your affirmations", null, "Its your life, so create it the way you want by writing your own affirmations", null, R.drawable.create, Color.parseColor("#ff263238"), 0, 0));
        addSlide(AppIntro2Fragment.newInstance("Add more details",null,"Add your voice, background image and background music to create a deep impression in your mind",null, R.drawable.play, Color.parseColor("#6f42c1"),0,0));
        addSlide(AppIntro2Fragment.newInstance("Organize",null,"Add affirmations to different folders to keep it organized",null, R.drawable.organize, Color.parseColor("#309E51"),0,0));
        addSlide(AppIntro2Fragment.newInstance("Get Notifications",null,"Set up to receive notification through out the day so that you will keep remembering your affirmations",null, R.drawable.notification, Color.parseColor("#3F63EC"),0,0));
        addSlide(AppIntro2Fragment.newInstance("Feeling Moody?",null,"Play your affirmations to get uplifted. You can listen to it with the screen turned off, so your battery can be saved.",null, R.drawable.relaxed, Color.parseColor("#f1c40f"),0,0));

        // Hide Skip/Done button.
        showSkipButton(false);
        // Re-enabled in SavePreferencesTask.onPostExecute once the defaults are stored.
        setProgressButtonEnabled(false);
        setColorTransitionsEnabled(true);
        showStatusBar(false);

        // Runs every time onCreate runs; the String argument is ignored by doInBackground.
        new SavePreferencesTask().execute("");
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Intent mainIntent = new Intent (getApplicationContext(),MainUIActivity.class);
        startActivity(mainIntent);
        // Finishing keeps the back button from returning to the introduction.
        finish();
    }

    /**
     * Runs saveDefaultPreferences off the main thread. As an inner class it holds a reference to
     * this activity.
     */
    private class SavePreferencesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            saveDefaultPreferences();
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, after both the preferences and the database
            // inserts are done.
            setProgressButtonEnabled(true);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    //Save the default preferences to the preference file
    public void saveDefaultPreferences(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing firstRun key reads as true, so this is false on the very first launch and true
        // once the flag has been committed as false.
        boolean defaultsWritten = !sharedPreferences.getBoolean("firstRun", true);
        // Every key below is written on each run, whether or not the defaults were already
        // present, so any earlier values for these keys are replaced.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstRun",false);
        editor.putInt("open",1);
        editor.putString("pref_interval", "100");
        editor.putBoolean("pref_notification_enabled", true);
        editor.putString("pref_display_time", "07:00");
        editor.putInt("pref_display_time_number", 5);
        editor.putString("pref_display_time_interval", "01:00");
        editor.putString("pref_display_time_start", "07:00");
        editor.putString("pref_display_time_end", "20:00");
        editor.putBoolean("pref_alarm_exact", true);
        editor.putInt("pref_font",5);
        editor.putString("pref_font_size", "30");
        editor.putString("notify_sound", "1");
        editor.putBoolean("dev_message",false);
        editor.putBoolean("pref_show_controls",true);
        editor.putBoolean("pref_download_aff",true);
        editor.putBoolean("enable_background_sound",true);
        editor.putBoolean("pref_scoped_storage_upgrade",true);
        // commit writes synchronously, which is fine off the main thread and ensures the values
        // are stored before Done is enabled.
        editor.commit();
        // A task started again after a rotation finds the defaults written and inserts nothing.
        if (defaultsWritten) return;
        // Reached only on a first run, so default affirmations are inserted once.
        AffirmationDatabase affirmationDatabase = AffirmationDatabase.getInstance(getApplicationContext());
        affirmationDatabase.insertDefaultData();
    }

}
