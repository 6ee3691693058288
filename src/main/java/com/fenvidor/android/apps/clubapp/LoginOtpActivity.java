/*
 * Reads the forgot-password reply, which arrives as a JSON string extra, and parses it once with
 * Gson. Each tap on Verify compares the typed code with that reply's OTP. On a match, the mobile
 * number and the raw JSON string are forwarded to LoginChangePasswordActivity and this screen
 * finishes. A mismatch shows a snackbar and leaves the screen open for another try.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Second step of the forgotten password: the OTP the server sent is typed in and checked against
 * the forgot-password reply; a right one opens LoginChangePasswordActivity with the same extras.
 */
public class LoginOtpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        final EditText otp = (EditText) findViewById(R.id.otp);
        final String forgetResponse = getIntent().getStringExtra(LoginChangePasswordActivity.FORGET_RESPONSE);
        // Parsed once at creation; every tap on the listener reuses this same object.
        final ForgetPasswordResponse response = new Gson().fromJson(forgetResponse, ForgetPasswordResponse.class);

        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the exact, case-sensitive String.equals comparison,
                // so " 1234 " matches "1234".
                if (otp.getText().toString().trim().equals(response.getOtp())) {
                    Intent intent = new Intent(LoginOtpActivity.this, LoginChangePasswordActivity.class);
                    intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                    // Passes on the original JSON string rather than re-serialising the parsed
                    // object.
                    intent.putExtra(LoginChangePasswordActivity.FORGET_RESPONSE, forgetResponse);
                    startActivity(intent);
                    // Finishing removes the OTP screen, so Back from the next screen does not
                    // return here.
                    finish();
                } else {
                    Snackbar.make(relativeLayout, R.string.invalid_otp, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the app's custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
