/*
 * Submits an appointment form as a POST to the backend's appointment endpoint by passing the
 * caller's map straight to the shared update path. The callback receives the server's reply as an
 * unparsed string.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AppointmentRequest extends BaseRequest<String> {

    public AppointmentRequest() {
        super(null);
    }

    public void appointment(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);

    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/appointment", getBaseUrl());
    }
}
