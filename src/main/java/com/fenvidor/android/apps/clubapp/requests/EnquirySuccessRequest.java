package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Form POST to api/enquiry_success: closes an enquiry, as a success with an amount or as a failure
 * with none. The reply reaches onDataReady as an unparsed string.
 */
public class EnquirySuccessRequest extends BaseRequest<String> {

    public EnquirySuccessRequest(Context context) {
        super(null);
    }

    public void closeEnquiry(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/enquiry_success", getBaseUrl());
    }
}
