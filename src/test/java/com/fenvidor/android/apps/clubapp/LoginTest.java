/*
 * Tests start-up, login, auto-login and the first-login password reset. logIn builds a fresh
 * LoginActivity, fills the mobile and password fields and taps Login. nextStarted waits until the
 * given activity has asked to start another one, then takes and returns that intent. Stored
 * preferences such as LOGGED_IN_USER decide whether a later LoginActivity skips to the main
 * screen. Several tests clear or check these preferences and read the result from the started
 * intents.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, auto-login and the first-login password reset. */
public class LoginTest extends AppTest {

    /** Types the mobile and password on the login screen and taps Login. */
    static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        final ShadowActivity shadow = shadowOf(activity);
        // Peeking leaves the intent queued while waiting; getNextStartedActivity then removes it,
        // so a second call returns the following start instead of the same one.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package's launcher entry, so this checks that
        // LoginActivity is the app's entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        String screen = screenText(Robolectric.buildActivity(LoginActivity.class, launch).setup().get());
        assertTrue(screen, screen.contains("Mobile number") && screen.contains("Login"));
    }

    @Test
    public void loginStoresTheMemberAndOpensPasswordReset() throws Exception {
        LoginActivity login = logIn("9800000001", "arjun123");
        // A successful login goes to the password reset screen first, not the main screen, and
        // stores the member's id, mobile, type and info.
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("1", prefs().getString("LOGGED_IN_USER", null));
        assertEquals("9800000001", prefs().getString("LOGGED_IN_MOBILE", null));
        assertEquals("member", prefs().getString("member_type", null));
        assertTrue(prefs().getString("LOGGED_IN_MEMBER_INFO", "").contains("Arjun"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        final LoginActivity login = logIn("9800000001", "wrong");
        assertShows(login, login.getString(R.string.invalid_username));
        // A refused login must store no member id.
        assertNull(prefs().getString("LOGGED_IN_USER", null));

        // Each empty field gives its own message, and each attempt builds a new LoginActivity
        // through logIn.
        assertShows(logIn("", "arjun123"), login.getString(R.string.enter_username));
        assertShows(logIn("9800000001", ""), login.getString(R.string.enter_password));
    }

    @Test
    public void storedMemberOpensTheMainScreen() throws Exception {
        nextStarted(logIn("9800000001", "arjun123"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a member id stored, a new login screen starts the main screen and finishes itself
        // without asking for a password.
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());

        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        // Back on the main screen finishes it and starts login with EXIT set to true. A login
        // screen started with that extra must finish without starting anything.
        main.onBackPressed();
        Intent back = nextStarted(main);
        assertTrue(main.isFinishing() && back.getBooleanExtra("EXIT", false));
        LoginActivity exit = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void resetPasswordStoresTheNewPassword() throws Exception {
        nextStarted(logIn("9800000003", "sunita123"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.new_password)).setText("new-pass");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("other");
        reset.findViewById(R.id.btn_change_password).performClick();
        // Mismatched new and confirm passwords show the mismatch message and start nothing.
        assertShows(reset, reset.getString(R.string.confirm_password_no_match));

        ((EditText) reset.findViewById(R.id.confirm_password)).setText("new-pass");
        reset.findViewById(R.id.btn_change_password).performClick();
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // After a matching pair, the new password is kept under LOGGED_IN_PWD and the main screen
        // opens.
        assertEquals("new-pass", prefs().getString("LOGGED_IN_PWD", null));

        // Clearing the preferences forgets the stored login, so the next logIn must pass with the
        // changed password; it still leads to the reset screen.
        prefs().edit().clear().commit();
        assertEquals(ResetPasswordActivity.class.getName(),
                nextStarted(logIn("9800000003", "new-pass")).getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainScreen() throws Exception {
        nextStarted(logIn("9800000001", "arjun123"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Skip leaves the password unchanged and opens the main screen directly.
        reset.findViewById(R.id.skipText).performClick();
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
    }
}
