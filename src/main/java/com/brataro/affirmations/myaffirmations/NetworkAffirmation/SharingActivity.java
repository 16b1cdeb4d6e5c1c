/*
 * Opens one quote screen in the activity_sharing container, picked by the launching Intent's
 * action. browse shows quote types, favorite and shared both show QuoteListFragment2 with a
 * matching type argument, and any other action shows the category list. An interstitial ad would
 * be created and loaded in onCreate and shown in onDestroy, with both steps gated on isPremium.
 * The two methods share the interstitialAd field.
 */
package com.brataro.affirmations.myaffirmations.NetworkAffirmation;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import app.about.CategoryListFragment;
import app.about.QuoteListFragment2;
import app.about.QuoteTypeFragment;
import com.brataro.affirmations.myaffirmations.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SharingActivity extends AppCompatActivity {

    Intent intent;
    InterstitialAd interstitialAd;
    boolean isPremium = false;
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check also guards against null. interstitialAd is assigned only in the non-premium
        // branch of onCreate, so while isPremium is true the field stays null and is never
        // touched.
        if (!isPremium) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sharing);

        Fragment fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        intent = getIntent();
        // The action must not be null, because a switch on a null String throws
        // NullPointerException.
        String action = intent.getAction();

        switch (action) {
            case "browse":
                fragment = new QuoteTypeFragment();
                break;
            case "favorite":
                fragment = new QuoteListFragment2();
                bundle.putString("type", "favorite");
                break;
            case "shared":
                fragment = new QuoteListFragment2();
                bundle.putString("type", "shared");
                break;
            // Any unmatched action, including a misspelled one, lands here and gets an empty
            // argument bundle.
            default:
                fragment = new CategoryListFragment();
        }

        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.activity_sharing, fragment);
        fragmentTransaction.commit();


        isPremium = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("premium", false);
        // ads are turned off for everyone, whatever the stored premium flag says
        isPremium=true;
        if (!isPremium) {
            interstitialAd = new InterstitialAd(this);
            // set the ad unit id
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // loadAd reads the interstitialAd field, so it has to follow the assignment above.
            loadAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("Menu item clicked");
        boolean handled=false;
        if(item.getItemId()==android.R.id.home){
            System.out.println("Home clicked");
            handled=true;
            onBackPressed();
        }
        return handled;
    }
}
