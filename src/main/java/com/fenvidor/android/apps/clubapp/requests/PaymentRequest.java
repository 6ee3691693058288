/*
 * Submits a caller-built payment parameter map to the payments endpoint through the inherited
 * update, and the callback receives the reply as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PaymentRequest extends BaseRequest<String> {

    public PaymentRequest() {
        super(null);
    }

    public void payment(HashMap<String, String> param, BaseCallBack<String> callBack) {
        // Every key and value the caller puts in the map is forwarded as it stands. This class
        // neither checks nor adds fields.
        super.update(getUrl(), callBack, param);
    }

    @Override
    protected Type getTypeToken() {
        // The reply is not mapped onto a model, so the caller parses the String itself.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/payments", getBaseUrl());
    }
}
