/*
 * Shows main_prefs. When a tapped preference's key is the name of an XML resource, it swaps in a
 * SettingsFragment built from that resource.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.brataro.affirmations.myaffirmations.R;

import app.settings.SettingsFragment;

/**
 * The top settings screen (main_prefs). A header whose key names a preference screen opens that
 * screen in pref_frame; Back returns here. Other headers start their own intent.
 */
public class PrefsFragment extends SettingsFragment {

    /**
     * Set in the constructor so that every instance, including one the framework recreates, gets
     * main_prefs under the same key used for sub-screens.
     */
    public PrefsFragment() {
        Bundle args = new Bundle();
        args.putInt("pref_type", R.xml.main_prefs);
        setArguments(args);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // getIdentifier returns 0 when no XML resource has that name; a null key is treated the
        // same, so such preferences keep the default handling.
        int prefType = preference.getKey() == null ? 0
                : getResources().getIdentifier(preference.getKey(), "xml", getActivity().getPackageName());
        if (prefType == 0) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        Bundle args = new Bundle();
        args.putInt("pref_type", prefType);
        SettingsFragment frag = new SettingsFragment();
        frag.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(R.id.pref_frame, frag)
                .addToBackStack(null)
                .commit();
        // Returning true marks the click handled, so the default handling does not also run.
        return true;
    }
}
