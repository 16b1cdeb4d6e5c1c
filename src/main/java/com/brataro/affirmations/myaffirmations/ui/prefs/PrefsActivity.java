/*
 * Hosts the preferences screen: onCreate places a PrefsFragment in pref_frame, the home button
 * acts as back, and activity results are passed on to that fragment.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.brataro.affirmations.myaffirmations.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrefsActivity extends AppCompatActivity{

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_activity);
        PrefsFragment preferenceFragment = new PrefsFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.pref_frame,
                preferenceFragment);
        fragmentTransaction.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards every result, whatever its request code, to the fragment in pref_frame; it does
     * nothing if no fragment is attached there, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment prefs = getFragmentManager().findFragmentById(R.id.pref_frame);
        if(prefs!=null) {
            prefs.onActivityResult(requestCode, resultCode, data);
        }
    }

}
