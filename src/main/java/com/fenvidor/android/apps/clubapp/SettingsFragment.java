/*
 * Loads the settings screen from an XML resource. For as long as the fragment lives, from onCreate
 * to onDestroy, it listens on the default shared preferences. Each change is passed to the hosting
 * activity through ISettings.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * The app's settings (the font size), kept in the default preferences; each change is reported to
 * the hosting activity.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Implemented by the hosting activity; the fragment casts getActivity() to this type.
     */
    public interface ISettings {
        void settingsChanged(boolean changed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // Registered in onCreate and removed in onDestroy, so the listener's lifetime matches the
        // fragment's.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it, later preference changes would
        // still reach this fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Every change reports true, whatever the key; neither the key nor the new value is passed on.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ((ISettings) getActivity()).settingsChanged(true);
    }
}
