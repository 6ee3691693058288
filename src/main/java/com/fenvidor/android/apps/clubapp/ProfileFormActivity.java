package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens that save part of the logged-in member's profile (a child, the business, a
 * product): a toolbar with an up arrow, and after a save a new login with the stored mobile and
 * password, so the stored login holds what was saved before onLoggedInAgain runs.
 */
abstract class ProfileFormActivity extends AppCompatActivity {

    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                String loggedInUserPwd = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE).getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(ProfileFormActivity.this, response, loggedInUserPwd);
                onLoggedInAgain();
            }
        }
    };

    /** Runs once the new login is stored. */
    protected abstract void onLoggedInAgain();

    protected void setContentView(int layout, int title) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Handles the server's answer to a save: logs in again when it was saved, else shows why the
     * server refused it.
     */
    protected void onSaved(boolean saved, String message) {
        if (saved) {
            SharedPreferences preferences = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
            new LoginRequest(this).login(preferences.getString("LOGGED_IN_MOBILE", null),
                    preferences.getString("LOGGED_IN_PWD", null), loginResponseBaseCallBack);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops.")
                    .setContentText(message)
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
