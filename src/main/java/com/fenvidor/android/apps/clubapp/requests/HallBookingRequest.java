package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Books a conference hall by form POST to api/book_conferencehall. Offline it only shows an alert,
 * and the reply is passed on as a raw string.
 */
public class HallBookingRequest extends BaseRequest<String> {

    public HallBookingRequest(Context context) {
        super(null);
    }

    public void hallBooking(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/book_conferencehall", getBaseUrl());
    }
}
