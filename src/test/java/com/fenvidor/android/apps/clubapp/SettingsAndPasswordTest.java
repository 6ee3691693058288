/*
 * Checks two drawer features for a logged-in user: changing the password and picking a font size.
 * The password test reads LOGGED_IN_PWD and then logs in again with the new password. The font
 * test takes the settings screen through a stop and restart, feeds its result intent back to the
 * main screen, and reads the text size from a newly built main screen's theme.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password and font-size settings, from the main screen's drawer. */
public class SettingsAndPasswordTest extends AppTest {

    private static DrawerMainActivity mainScreenAs(String mobile, String password) throws Exception {
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        return Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000101", "priya123");
        // A wrong old password is tried first and must be refused before the right one is entered.
        openFromDrawer(main, "Change Password");
        ((EditText) main.findViewById(R.id.input_old_password)).setText("wrong");
        ((EditText) main.findViewById(R.id.input_new_password)).setText("priya-2");
        ((EditText) main.findViewById(R.id.input_confirm_new_password)).setText("priya-2");
        main.findViewById(R.id.btn_change_password).performClick();
        assertShows(main, "Old password is wrong");

        ((EditText) main.findViewById(R.id.input_old_password)).setText("priya123");
        main.findViewById(R.id.btn_change_password).performClick();
        assertShows(main, "Password changed");
        assertEquals("priya-2", prefs().getString("LOGGED_IN_PWD", null));

        // Preferences are cleared so that the next login really runs. The spouse's new password
        // must then work and still give member type "spouse".
        prefs().edit().clear().commit();
        LoginTest.nextStarted(LoginTest.logIn("9800000101", "priya-2"));
        assertEquals("spouse", prefs().getString("member_type", null));
    }

    @Test
    public void chosenFontSizeAppliesToTheMainScreen() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000001", "arjun123");
        openFromDrawer(main, "Settings");
        // Settings is started for a result. Its intent is used both to build the screen and,
        // later, to deliver the result back to main.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The screen stops (Home pressed) and comes back.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup()
                .pause().stop().restart().start().resume().get();
        // After pause, stop, restart, start and resume, as after pressing Home, the settings
        // screen must still not be finishing.
        assertFalse(settings.isFinishing());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference(settings.getString(R.string.selected_font_size))).setValue("2");
        settings.onBackPressed();
        Intent result = shadowOf(settings).getResultIntent();
        // Pressing back must leave a result intent with prefs_changed set to true.
        assertTrue(result.getBooleanExtra("prefs_changed", false));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);

        DrawerMainActivity again = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        TypedValue textSize = new TypedValue();
        again.getTheme().resolveAttribute(android.R.attr.textSize, textSize, true);
        // After choice "2", a newly built main screen's theme must resolve android:textSize to 20,
        // within 0.01. complexToFloat reads only the number, whatever its unit.
        assertEquals(20f, TypedValue.complexToFloat(textSize.data), 0.01f);
    }
}
