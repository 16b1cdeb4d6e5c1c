package com.brataro.affirmations.myaffirmations.ui.splash;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: opens the first screen the app should show, then finishes.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
