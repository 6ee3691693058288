/*
 * A form activity for one child. onCreate picks add or edit from actionType and, when editing,
 * fills the four fields from the childDetails JSON. saveChild sends the fields with an insert or
 * update marker when online, and otherwise shows the offline alert. The callback compares the
 * status as the string "1" and hands the server's response text to onSaved. onLoggedInAgain then
 * opens the children list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ChildUpdateProfileRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a child (actionType "create") or edits one (actionType "edit", extra childDetails = the
 * Children JSON) through api/update_child_profile, with updatetype "insert" or "update" as the
 * delete in ChildsAdapter sends "delete". On success it logs in again and reopens the children
 * list, which ChildProfileActivity and ChildsAdapter closed when they opened this screen; a refusal
 * shows the server's reason.
 */
public class ChildUpdateActivity extends ProfileFormActivity {
    /**
     * Null when adding; whether it is set decides the id sent (empty when null) and the
     * updatetype.
     */
    private Children child;
    private EditText childName, childDob, relation, marital;

    private final BaseCallBack<String> childUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            UpdateProfileResponse response = new Gson().fromJson(data, UpdateProfileResponse.class);
            // Here the status is compared as the string "1", unlike the numeric status in the
            // product and business replies.
            onSaved(response.getStatus().equals("1"), response.getResponse());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "edit" opens the edit form; any other or missing actionType adds a child.
        boolean edit = "edit".equals(getIntent().getStringExtra("actionType"));
        setContentView(R.layout.activity_child_update, edit ? R.string.edit_child : R.string.add_child);
        childName = (EditText) findViewById(R.id.childName);
        childDob = (EditText) findViewById(R.id.childDob);
        relation = (EditText) findViewById(R.id.relation);
        marital = (EditText) findViewById(R.id.marital);
        if (edit) {
            child = new Gson().fromJson(getIntent().getStringExtra("childDetails"), Children.class);
            childName.setText(child.getName());
            childDob.setText(child.getDob());
            relation.setText(child.getRelation());
            marital.setText(child.getMarital());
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
            // A new child sends id "" and updatetype "insert"; an edited one sends its stored id
            // and "update". mid is taken from the intent extra as given.
            params.put("id", child == null ? "" : child.getId())
                    .put("mid", getIntent().getStringExtra("mid"))
                    .put("name", childName.getText().toString())
                    .put("child_dob", childDob.getText().toString())
                    .put("updatetype", child == null ? "insert" : "update")
                    .put("marital", marital.getText().toString())
                    .put("relation", relation.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ClubAppApplication.getInstance().isOnline()) {
            // The image field is always sent empty from this form.
            new ChildUpdateProfileRequest(this).childUpdateProfile(Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("image", "")
                    .put("update_child_details", params.toString())
                    .build()), childUpdateCallBack);
        } else {
            childUpdateCallBack.showAlertBox();
        }
    }

    @Override
    protected void onLoggedInAgain() {
        // The list opens without extras, and this form closes so Back does not return to it.
        startActivity(new Intent(this, ChildProfileActivity.class));
        finish();
    }
}
