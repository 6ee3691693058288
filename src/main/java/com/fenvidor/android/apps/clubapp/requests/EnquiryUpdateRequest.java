/*
 * Updates an enquiry by posting the caller's form map to update_enquiry through the shared update
 * path. The callback gets the raw reply string, or, offline, only its alert box.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EnquiryUpdateRequest extends BaseRequest<String> {

    public EnquiryUpdateRequest(Context context) {
        super(null);
    }

    public void updateEnquiry(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/update_enquiry", getBaseUrl());
    }
}
