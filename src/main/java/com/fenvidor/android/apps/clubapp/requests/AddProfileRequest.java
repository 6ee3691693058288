/*
 * Posts a caller-built form map to the backend's addSpouse endpoint through the shared update path
 * and hands the raw response string to the callback. When offline, nothing is sent and the
 * callback shows its alert box.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddProfileRequest extends BaseRequest<String> {

    public AddProfileRequest(Context context) {
        super(null);
    }

    public void addProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/addSpouse", getBaseUrl());
    }
}
