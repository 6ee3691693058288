/*
 * Sends a child profile update as a form POST to update_child_profile, forwarding the caller's map
 * unchanged to the shared update path. Success yields the raw response string, and a Volley error
 * triggers the callback's failure alert and onError.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ChildUpdateProfileRequest extends BaseRequest<String> {

    public ChildUpdateProfileRequest(Context context) {
        super(null);
    }

    public void childUpdateProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/update_child_profile", getBaseUrl());
    }
}
