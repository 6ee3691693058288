/*
 * Drives the forgotten-password and registration screens through Robolectric against the server
 * that AppTest starts, reading that server's store for the issued OTP and the stored applicant.
 * Each screen is built from the Intent the previous one started, so the steps follow the app's
 * order: request an OTP, verify it, set a new password, then log in with it.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import clubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password with OTP, and registration of a new member. */
public class AccountTest extends AppTest {

    /**
     * Builds the forgotten-password screen, types the number and taps next. The screen is returned
     * so callers can read its field errors, its shown text or the Intent it started.
     */
    private static LoginForgetPasswordActivity askForOtp(String mobile) {
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.mobilenumber)).setText(mobile);
        forget.findViewById(R.id.btn_next).performClick();
        return forget;
    }

    @Test
    public void loginLinksOpenForgotPasswordAndRegister() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each tap is checked by the class name of the next started Intent's component. The link
        // with the signup id is the one that opens the forgotten-password screen.
        login.findViewById(R.id.link_signup).performClick();
        assertEquals(LoginForgetPasswordActivity.class.getName(), LoginTest.nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.link_register).performClick();
        assertEquals(RegisterActivity.class.getName(), LoginTest.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void otpFromTheServerLetsTheMemberSetANewPassword() throws Exception {
        Intent otpIntent = LoginTest.nextStarted(askForOtp("9800000002"));
        assertEquals(LoginOtpActivity.class.getName(), otpIntent.getComponent().getClassName());
        // The code is read from the member record the server holds for this mobile, so the test
        // can type the right one.
        String otp = Store.str(server.store().memberByMobile("9800000002"), "otp");

        LoginOtpActivity otpScreen = Robolectric.buildActivity(LoginOtpActivity.class, otpIntent).setup().get();
        ((EditText) otpScreen.findViewById(R.id.otp)).setText("000000".equals(otp) ? "111111" : "000000");
        otpScreen.findViewById(R.id.btn_verify).performClick();
        assertShows(otpScreen, otpScreen.getString(R.string.invalid_otp));

        ((EditText) otpScreen.findViewById(R.id.otp)).setText(otp);
        otpScreen.findViewById(R.id.btn_verify).performClick();
        Intent changeIntent = LoginTest.nextStarted(otpScreen);
        assertEquals("9800000002", changeIntent.getStringExtra("mobile"));
        // The verify step passes both the mobile and the server's forget response on to the
        // change-password screen.
        assertNotNull(changeIntent.getStringExtra("forget_response"));

        LoginChangePasswordActivity change = Robolectric.buildActivity(LoginChangePasswordActivity.class, changeIntent).setup().get();
        ((EditText) change.findViewById(R.id.new_password)).setText("fresh-1");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("fresh-2");
        // Differing new and confirm values are refused on screen before any change goes through.
        change.findViewById(R.id.btn_change_password).performClick();
        assertShows(change, change.getString(R.string.confirm_password_no_match));
        ((EditText) change.findViewById(R.id.confirm_password)).setText("fresh-1");
        change.findViewById(R.id.btn_change_password).performClick();
        assertEquals(DrawerMainActivity.class.getName(), LoginTest.nextStarted(change).getComponent().getClassName());
        // A successful change logs the member in, storing "2" as LOGGED_IN_USER.
        assertEquals("2", prefs().getString("LOGGED_IN_USER", null));

        // Clearing the preferences logs out, so the login that follows proves the server now
        // accepts the new password.
        prefs().edit().clear().commit();
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "fresh-1"));
        assertEquals("2", prefs().getString("LOGGED_IN_USER", null));
    }

    @Test
    public void badMobileOrEmailOrUnknownMemberIsRefused() throws Exception {
        LoginForgetPasswordActivity forget = askForOtp("98000");
        // A five-digit number gets an error on the mobile field itself.
        assertEquals("Not a Valid Mobile Number", ((EditText) forget.findViewById(R.id.mobilenumber)).getError().toString());

        assertShows(askForOtp("9811111111"), "No member with that mobile number");

        forget.findViewById(R.id.radioEmail).performClick();
        ((EditText) forget.findViewById(R.id.email)).setText("not-an-email");
        forget.findViewById(R.id.btn_next).performClick();
        assertEquals("Not a Valid Email Address", ((EditText) forget.findViewById(R.id.email)).getError().toString());
    }

    @Test
    public void registrationIsStoredByTheServer() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final Spinner professions = (Spinner) register.findViewById(R.id.input_pro);
        final Spinner clubs = (Spinner) register.findViewById(R.id.input_club);
        // The club spinner fills from the server's answer. Waiting for more than one entry means
        // at least one club beyond the first item is bound.
        waitFor(() -> clubs.getCount() > 1);
        register.findViewById(R.id.btn_login).performClick();
        assertShows(register, "Enter Valid Name");

        // Parallel arrays: fields[i] receives values[i], ten pairs in all.
        int[] fields = {R.id.input_name, R.id.input_mobile, R.id.input_email, R.id.input_res1, R.id.input_res2,
                R.id.input_res3, R.id.input_city, R.id.input_code, R.id.input_phone, R.id.input_dob};
        String[] values = {"Kiran Joshi", "9811111112", "kiran@mail.example", "12 Lane", "Camp", "Near park",
                "Pune", "411001", "0201234567", "1990-5-4"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
        }
        professions.setSelection(2);
        clubs.setSelection(1);
        // Running the main looper lets the spinner selections settle before the form is submitted.
        shadowOf(getMainLooper()).idle();
        register.findViewById(R.id.btn_login).performClick();
        assertShows(register, "Registration received");
        // The server keeps the applicant under its mobile, with the profession stored as the text
        // of the selected spinner item.
        assertEquals("Kiran Joshi", Store.str(server.store().applicantByMobile("9811111112"), "name"));
        assertEquals(professions.getItemAtPosition(2), Store.str(server.store().applicantByMobile("9811111112"), "professional"));
    }
}
