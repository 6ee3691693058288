/*
 * Posts a caller-supplied business rating form to the send_business_rating endpoint through the
 * shared update path. The reply reaches the callback as a plain string; offline, the callback only
 * shows its alert box.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BusinessRatingRequest extends BaseRequest<String> {

    public BusinessRatingRequest(Context context) {
        super(null);
    }

    public void BusinessRating(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(),callBack, params);

    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/send_business_rating", getBaseUrl());
    }
}
