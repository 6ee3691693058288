/*
 * Hosts SettingsFragment full-screen and applies the font-size theme chosen in the default shared
 * preferences. The fragment reports changes through settingsChanged, and the resulting flag goes
 * back to the caller as the prefs_changed extra of the activity result.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity implements SettingsFragment.ISettings {
    boolean prefs_changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the chosen font theme before the fragment is added, so the fragment's views use
        // the chosen text size.
        applyTheme();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated here can use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    void applyTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
        // The size is stored as a string: "0" gives the small theme, "1" or a missing value the
        // medium theme, "2" the large theme, and any other number medium. Text that is not a
        // number throws NumberFormatException.
        int selectFontSize = Integer.parseInt(sharedPreferences.getString(getString(R.string.selected_font_size), "1"));

        switch (selectFontSize) {
            case 0:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                break;
            case 2:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);
            default:
                break;
        }


        // Copies the chosen theme's attributes onto the activity's own theme.
        getTheme().setTo(contextThemeWrapper.getTheme());
    }
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("prefs_changed", prefs_changed
        );
        // The result is set before finish so the caller receives prefs_changed. Leaving by back
        // reports it; stopping sets it and leaves the screen open.
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        Intent intent = getIntent();
        intent.putExtra("prefs_changed", prefs_changed
        );
        // The result is also set on stop, so the caller receives the current flag however the
        // screen is left.
        setResult(RESULT_OK, intent);
        super.onStop();
    }

    public void settingsChanged(boolean changed)
    {
        // Called by SettingsFragment; the last value passed is the one reported, so a later false
        // replaces an earlier true.
        prefs_changed = changed;
        Log.d("MyLog","ir settingsChanged");
    }
}
