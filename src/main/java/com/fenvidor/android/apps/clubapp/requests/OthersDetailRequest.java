/*
 * Fetches the other-details record with no parameters through the inherited get and parses it into
 * an OthersPojo for the callback.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.OthersPojo;

import java.lang.reflect.Type;

public class OthersDetailRequest extends BaseRequest<OthersPojo> {
    public OthersDetailRequest() {
        super(null);
    }

    public void getOthersDetail(BaseCallBack<OthersPojo> callBack) {
        // This is the no-argument form of get, so nothing is added to the request besides what the
        // base class supplies.
        super.get(callBack);
    }

    @Override
    protected Type getTypeToken() {
        // The anonymous subclass keeps OthersPojo visible at runtime for parsing.
        return new TypeToken<OthersPojo>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/other_details", getBaseUrl());
    }
}
