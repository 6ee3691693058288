/*
 * Checks a one-time code for a mobile number against the spouse-entry verify endpoint and parses
 * the reply into a SpouseOtpResponse for the callback. The inherited get makes the call, with the
 * two values sent as parameters.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;

import java.lang.reflect.Type;

public class SpouseEntryOtpRequest extends BaseRequest<SpouseOtpResponse> {

    public SpouseEntryOtpRequest(Context context) {
        super(null);
    }

    /**
     * The raw ImmutableMap.Builder collects exactly two entries, mobile and otp. The result is
     * copied into a HashMap before being handed to get.
     */
    public void verifyOtp(String mobile, String otp, BaseCallBack<SpouseOtpResponse> callBack) {
        System.out.println("Recieved a request");
        get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("mobile", mobile)
                        .put("otp", otp)
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        // The anonymous subclass keeps SpouseOtpResponse visible at runtime for parsing.
        return new TypeToken<SpouseOtpResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/spouseentryverify", getBaseUrl());
    }
}
