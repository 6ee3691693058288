/*
 * Lets a logged-in member set a new password: it checks the two typed passwords, sends a change
 * request tied to the member's stored mobile number when the device is online, and on success
 * saves the login and opens the drawer main screen. The skip link, the back key and the toolbar
 * home button all open that same screen and finish this one. The click handler copies the mobile
 * number and password into fields before the request is sent, because the callback reads those
 * fields when the response arrives.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.LoginChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class ResetPasswordActivity extends AppCompatActivity {

    public static final String FORGET_RESPONSE = "forget_response";
    private Boolean exit = false;
    private EditText edPhone;
    private TextView skipButton;
    private RelativeLayout relativeLayout;
    private ForgetPasswordResponse response;
    private String mobileNo;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        edPhone = (EditText) findViewById(R.id.input_email);

        skipButton = (TextView) findViewById(R.id.skipText);

        // Skipping leaves the password unchanged; finish() removes this screen so back navigation
        // from the drawer screen does not return here.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both password fields share the same lock icons for toggling whether the text is shown.
        final ShowHidePasswordView newPasswordTxt = (ShowHidePasswordView) findViewById(R.id.new_password);

        newPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);

        final ShowHidePasswordView confirmPasswordTxt = (ShowHidePasswordView) findViewById(R.id.confirm_password);

        confirmPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);


        changePasswordBtn = (Button) findViewById(R.id.btn_change_password);

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number comes from the stored logged-in member, not from the edPhone
                // input.
                Member member = UserUtil.getLoggedInMember(ResetPasswordActivity.this);

                String mobileNumber = member.getMobile();
                String newPassword = newPasswordTxt.getText().toString();
                String confirmPassword = confirmPasswordTxt.getText().toString();

                // The layout is looked up here, before any request, so the callback's failure
                // Snackbar has a view to attach to.
                relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

                // Checks run in order and only the first failure is shown: an empty new password,
                // then an empty confirmation, then a mismatch. For example, "abc" and "abd" pass
                // both emptiness checks and show the no-match message.
                if (Strings.isNullOrEmpty(newPassword)) {
                    Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(confirmPassword)) {
                    Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();

                }else if(!newPassword.equals(confirmPassword))
                {
                    Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    // When offline, no request is made and the callback's alert box is shown
                    // instead.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // Keep the credentials for the login done in the callback
                        ResetPasswordActivity.this.mobileNumber = mobileNumber;
                        password = newPassword;
                        LoginChangePasswordRequest loginChangePasswordRequest = new LoginChangePasswordRequest(getApplicationContext());
                        // The result is delivered to loginResponseBaseCallBack, which reads the
                        // mobileNumber and password fields set just above.
                        loginChangePasswordRequest.loginchangepassword(mobileNumber, newPassword, loginResponseBaseCallBack);
                    } else {
                        loginResponseBaseCallBack.showAlertBox();
                    }
            }
            }


        });



    }

    /**
     * Back behaves like the skip link: it goes to the drawer screen and closes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns "" for null and otherwise returns the value unchanged.
     */
    private String getEmptyStringForNulls(String val) {
        if (val == null)
            return "";
        else
            return val;
    }

    private String password;
    /**
     * A status of 1 is treated as success: the login is stored with the new password and mobile
     * number, then the drawer screen opens and this one finishes. Any other status shows the
     * server's response text in a Snackbar.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(ResetPasswordActivity.this) {
        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                UserUtil.loginUser(ResetPasswordActivity.this, response, password);
                UserUtil.loginMobileNumber(ResetPasswordActivity.this, mobileNumber);
                Intent i = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
                startActivity(i);
                finish();
            } else {
                Snackbar.make(relativeLayout, response.getResponse(), Snackbar.LENGTH_LONG).show();
            }
        }
    };
    Button changePasswordBtn;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button navigates like back; returning true marks the item as handled,
        // and other items go to the superclass.
        if (id == android.R.id.home) {
            Intent intent = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
