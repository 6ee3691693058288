package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ChildUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Adds a child (actionType "create") or edits one (actionType "edit", extra childDetails = the
 * Children JSON) through api/update_child_profile, with updatetype "insert" or "update" as the
 * delete in ChildsAdapter sends "delete". On success it logs in again and reopens the children
 * list, which ChildProfileActivity and ChildsAdapter closed when they opened this screen; a refusal
 * shows the server's reason.
 */
public class ChildUpdateActivity extends AppCompatActivity {
    private String mid;
    private Children child;
    private EditText childName, childDob, relation, marital;

    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                String loggedInUserPwd = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE).getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(ChildUpdateActivity.this, response, loggedInUserPwd);
                startActivity(new Intent(ChildUpdateActivity.this, ChildProfileActivity.class));
                finish();
            }
        }
    };

    private final BaseCallBack<String> childUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            final UpdateProfileResponse response = new Gson().fromJson(data, UpdateProfileResponse.class);
            if (response.getStatus().equals("1")) {
                SharedPreferences preferences = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                new LoginRequest(ChildUpdateActivity.this).login(preferences.getString("LOGGED_IN_MOBILE", null),
                        preferences.getString("LOGGED_IN_PWD", null), loginResponseBaseCallBack);
            } else {
                new SweetAlertDialog(ChildUpdateActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(response.getResponse())
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_update);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mid = getIntent().getStringExtra("mid");
        childName = (EditText) findViewById(R.id.childName);
        childDob = (EditText) findViewById(R.id.childDob);
        relation = (EditText) findViewById(R.id.relation);
        marital = (EditText) findViewById(R.id.marital);
        if ("edit".equals(getIntent().getStringExtra("actionType"))) {
            getSupportActionBar().setTitle(R.string.edit_child);
            child = new Gson().fromJson(getIntent().getStringExtra("childDetails"), Children.class);
            childName.setText(child.getName());
            childDob.setText(child.getDob());
            relation.setText(child.getRelation());
            marital.setText(child.getMarital());
        } else {
            getSupportActionBar().setTitle(R.string.add_child);
        }
        findViewById(R.id.btn_save_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChild();
            }
        });
    }

    private void saveChild() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", child == null ? "" : child.getId())
                    .put("mid", mid)
                    .put("name", childName.getText().toString())
                    .put("child_dob", childDob.getText().toString())
                    .put("updatetype", child == null ? "insert" : "update")
                    .put("marital", marital.getText().toString())
                    .put("relation", relation.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ClubAppApplication.getInstance().isOnline()) {
            new ChildUpdateProfileRequest(this).childUpdateProfile(Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("image", "")
                    .put("update_child_details", params.toString())
                    .build()), childUpdateCallBack);
        } else {
            childUpdateCallBack.showAlertBox();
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
