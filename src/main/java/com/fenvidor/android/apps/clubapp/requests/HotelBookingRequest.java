/*
 * Books a hotel by posting the caller's form map to book_hotels through the shared update path and
 * hands back the raw response string. Offline, nothing is sent and the callback shows its alert
 * box.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HotelBookingRequest extends BaseRequest<String>{

    public HotelBookingRequest(Context context) {
        super(null);
    }

    public void hotelBooking(HashMap<String, String> params, BaseCallBack<String> callBack){
        super.update(getUrl(),callBack,params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/book_hotels", getBaseUrl());
    }
}
