/*
 * Handles member login, exit on a double back press, and what happens after a successful login.
 * onCreate finishes at once for an EXIT extra and skips ahead when shared preferences already hold
 * a user; otherwise it builds the form and configures the register link from the NEWUSER config.
 * The login button checks that both fields are filled and, when online, sends a LoginRequest whose
 * reply reaches loginResponseBaseCallBack. On status 1 that callback stores the user, password and
 * mobile number through UserUtil, then either shows showOfflineDialog or opens
 * ResetPasswordActivity, depending on the LOGIN_OFFLINE config.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.OfflineFragment;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

/**
 * Login screen. If a logged-in user is already stored, it opens DrawerMainActivity straight away
 * and closes without setting a layout.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * This is the anchor for every Snackbar. It is assigned only when the login form is built, so
     * the Snackbar paths need the form to be showing.
     */
    private RelativeLayout relativeLayout;
    /**
     * Set only after a successful login; memberBusinessCallBack and the No branch of
     * showMemberOffline pass it on as the "number" extra.
     */
    private String mobileNumber;
    private TextView register;
    private String password;
    /**
     * This flag is true for 3000 ms after a first back press; a second press while it is true
     * leaves the app.
     */
    private Boolean exit = false;
    private ScrollView scrollView;

    @Override
    public void onBackPressed() {
        // A second back press within the delay leaves the app
        if (exit) {
            // Starts the home screen, and finish() then closes the login screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // The first press only shows a hint and sets the flag; it does not close anything.
            Snackbar.make(relativeLayout, R.string.press_back_again, Snackbar.LENGTH_LONG).show();
            exit = true;
            // The Handler posts to the looper of the thread that created it, here the main thread,
            // so the flag is reset on the UI thread 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }
    }

    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse response) {
            // Only a status of 1 counts as success; any other value shows the invalid-username
            // Snackbar and nothing is stored.
            if (response.getStatus() == 1) {
                // The values are read again from the views, so what gets stored is the text in the
                // fields when the reply arrives.
                EditText txtMobileNumber = (EditText) findViewById(R.id.input_email);
                EditText txtPassword = (EditText) findViewById(R.id.input_password);

                mobileNumber = txtMobileNumber.getText().toString();
                password = txtPassword.getText().toString();
                // The user data is stored before any navigation starts, and on either config
                // branch.
                UserUtil.loginUser(LoginActivity.this, response, password);
                UserUtil.loginMobileNumber(LoginActivity.this, mobileNumber);
                // The LOGIN_OFFLINE config decides whether to offer the member download for offline
                // use (OfflineFragment), which then moves on to DrawerMainActivity; without it the
                // user moves on to ResetPasswordActivity.
                Boolean enable_offline = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.LOGIN_OFFLINE);
                if (enable_offline) {
                    showOfflineDialog();
                } else {
                    Intent homeIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    startActivity(homeIntent);
                    LoginActivity.this.finish();
                }
            } else {
                Snackbar.make(relativeLayout, R.string.invalid_username, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Receives the member list that showMemberOffline requests.
     */
    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> data) {
            // An empty list stores nothing and leaves the user on this screen.
            if (data.size() > 0) {
                UserUtil.storeMemberResponse(getActivity(), data);
                Intent homeIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                homeIntent.putExtra("number", mobileNumber);
                startActivity(homeIntent);
                LoginActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With EXIT set to true, the activity finishes right away and returns before reading
        // preferences or setting a layout.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        // A non-empty LOGGED_IN_USER in this private preference file is taken as an existing
        // session; in that case the layout is never set.
        final SharedPreferences preferences = getSharedPreferences("ClubappSharedPreference", MODE_PRIVATE);
        String loggedInUser = preferences.getString("LOGGED_IN_USER", null);

        if (!Strings.isNullOrEmpty(loggedInUser)) {
            Intent homeIntent = new Intent(LoginActivity.this, DrawerMainActivity.class);
            startActivity(homeIntent);
            finish();
        } else {
            setContentView(R.layout.login_activity);
            TextView txtlink = (TextView) findViewById(R.id.link_signup);
            txtlink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginForgetPasswordActivity.class);
                    startActivity(intent);
                }
            });

            final Button loginBtn = (Button) findViewById(R.id.btn_login);

            final TextView userName = (TextView) findViewById(R.id.input_email);
            final ShowHidePasswordView password = (ShowHidePasswordView) findViewById(R.id.input_password);
            // Gives the show/hide password toggle its two lock icons.
            password.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
            register = (TextView) findViewById(R.id.link_register);
            // The NEWUSER config decides whether the registration link is shown.
            Boolean new_user = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.NEWUSER);
            if (new_user) {
                register.setVisibility(View.VISIBLE);
            } else {
                register.setVisibility(View.GONE);
            }
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    // The login screen closes when registration opens.
                    finish();
                }
            });
            scrollView = (ScrollView) findViewById(R.id.login_view);

            relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Strings.isNullOrEmpty does not trim, so input made only of spaces passes
                    // both checks.
                    String username = userName.getText().toString();
                    String passWord = password.getText().toString();
                    if (Strings.isNullOrEmpty(username)) {
                        Snackbar.make(relativeLayout, R.string.enter_username, Snackbar.LENGTH_LONG).show();
                    } else if (Strings.isNullOrEmpty(passWord)) {
                        Snackbar.make(relativeLayout, R.string.enter_password, Snackbar.LENGTH_LONG).show();
                    } else {
                        // When offline, no request is sent and the callback's alert box is shown
                        // instead.
                        if (ClubAppApplication.getInstance().isOnline()) {
                            LoginRequest request = new LoginRequest(getApplicationContext());
                            request.login(username, passWord, loginResponseBaseCallBack);
                        } else {
                            loginResponseBaseCallBack.showAlertBox();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so that the Calligraphy library
        // can apply its font settings to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes opens OfflineFragment with
     * "screen" set to "login"; No goes straight to DrawerMainActivity and finishes this screen.
     */
    private void showOfflineDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getApplicationContext().getString(R.string.message));
        alert.setMessage(getString(R.string.download_offline));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                OfflineFragment offlineDialog = new OfflineFragment();
                Bundle args = new Bundle();
                // The "login" value tells OfflineFragment which screen opened it.
                args.putString("screen", "login");
                offlineDialog.setArguments(args);
                offlineDialog.show(getSupportFragmentManager(), "offline");
            }
        });
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent homeIntent = new Intent(LoginActivity.this, DrawerMainActivity.class);
                startActivity(homeIntent);
                LoginActivity.this.finish();
            }
        });
        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Same message and buttons as showOfflineDialog. Yes requests the member list into
     * memberBusinessCallBack; No opens ResetPasswordActivity with the mobile number.
     */
    private void showMemberOffline() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getApplicationContext().getString(R.string.message));
        alert.setMessage(getString(R.string.download_offline));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                MemberRequest request = new MemberRequest(getApplicationContext());
                // The progress dialog is started before the request is sent, so it is showing
                // while the request is in progress.
                memberBusinessCallBack.startProgressDialog();
                request.list(memberBusinessCallBack);
            }
        });
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent homeIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                homeIntent.putExtra("number", mobileNumber);
                startActivity(homeIntent);
                LoginActivity.this.finish();
            }
        });
        AlertDialog dlg = alert.create();
        dlg.show();
    }
}
