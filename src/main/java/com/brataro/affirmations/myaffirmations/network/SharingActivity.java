/*
 * Hosts one fragment chosen by the launching intent's action, and shows an interstitial ad to
 * users without the premium preference. onCreate picks QuoteTypeFragment for "browse",
 * QuoteListFragment2 with a "type" argument of "shared" or "favorite", and CategoryListFragment
 * for any other action. It then reads the premium flag once into a field and starts the ad load.
 * onDestroy shows the ad only if loading finished before then.
 */
package com.brataro.affirmations.myaffirmations.network;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.about.CategoryListFragment;
import app.about.QuoteListFragment2;
import app.about.QuoteTypeFragment;
import base.BaseActivity;

import com.brataro.affirmations.myaffirmations.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/*Browse, shared and favorite quotes are viewed from this activity, each in its own fragment.
 * Any other action shows the category list.*/
public class SharingActivity extends BaseActivity {
    Intent intent;
    InterstitialAd interstitialAd;
    /**
     * Read once in onCreate from default shared preferences, defaulting to false. onDestroy uses
     * this cached value, not a fresh read.
     */
    boolean premium;

    /**
     * Loading is asynchronous. interstitialAd stays null until onAdLoaded and is reset to null on
     * failure, so every use checks for null.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError failure) {
                        // After a failure there is no ad to show, and the load is not retried.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The outer field needs qualifying because the callback parameter has the
                        // same name and would shadow it.
                        SharingActivity.this.interstitialAd = interstitialAd;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment topFragment;
        Bundle bundle = new Bundle();
        intent = getIntent();
        // Action strings are matched exactly. Both list actions share QuoteListFragment2 and
        // differ only in the "type" argument, while "browse" and the default pass an empty bundle.
        switch (intent.getAction()) {
            case "browse":
                topFragment = new QuoteTypeFragment();
                break;
            case "shared":
                topFragment = new QuoteListFragment2();
                bundle.putString("type", "shared");
                break;
            case "favorite":
                topFragment = new QuoteListFragment2();
                bundle.putString("type", "favorite");
                break;
            default:
                topFragment = new CategoryListFragment();
        }
        topFragment.setArguments(bundle);
        transaction.replace(R.id.container, topFragment);
        transaction.commit();

        premium = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("premium", false);
        if (!premium) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A premium user never loads an ad, so only non-premium users reach the null check.
        if (!premium) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items other than home return false without calling the superclass.
        return false;
    }
}
