/*
 * Picks the first screen from two default preferences and starts it, then finishes so that Back
 * does not return here.
 */
package com.brataro.affirmations.myaffirmations.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brataro.affirmations.myaffirmations.newui.main.MainUIActivity;
import com.brataro.affirmations.myaffirmations.newui.upgrade.ScopedStorageUpgradeActivity;

/**
 * The launcher: opens the intro on the first run, the storage upgrade on an install from before it,
 * and the home screen otherwise, then finishes.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent;
        // Checked first, with a missing key counting as a first run, so a fresh install goes to
        // InitialLoad rather than the upgrade.
        if (preferences.getBoolean("firstRun", true)) {
            intent = new Intent(this, InitialLoad.class);
        } else if (!preferences.getBoolean("pref_scoped_storage_upgrade", false)) {
            intent = new Intent(this, ScopedStorageUpgradeActivity.class);
        } else {
            intent = new Intent(this, MainUIActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
