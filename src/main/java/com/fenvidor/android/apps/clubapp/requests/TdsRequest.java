/*
 * Submits a caller-built map to the tds endpoint through the inherited update, and the callback
 * receives the reply as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TdsRequest extends BaseRequest<String> {

    public TdsRequest() {
        super(null);
    }

    public void tds(HashMap<String, String> param, BaseCallBack<String> callBack) {
        // The map is forwarded unchanged, so the caller decides every parameter that is sent.
        super.update(getUrl(), callBack, param);
    }

    @Override
    protected Type getTypeToken() {
        // A String token leaves the reply unparsed for the callback.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/tds", getBaseUrl());
    }
}
