/*
 * Registers this device for push messages with a GET to gcm_register. The query carries login
 * name, device id, mobile id, member id, a fixed devicetype of android and the stored club_code,
 * and the reply is decoded into GcmResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;

import java.lang.reflect.Type;

public class GcmRequest extends BaseRequest<GcmResponse> {

    public GcmRequest(Context context) {
        super(null);
    }

    public void register(String loginname, String deviceid,  String mobileid, String mid, final BaseCallBack<GcmResponse> callBack) {
        // Any null argument makes the builder throw before the request is queued.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("loginname", loginname).put("deviceid", deviceid).put("mobileid", mobileid).put("devicetype", "android").put("mid", mid).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<GcmResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/gcm_register", getBaseUrl());
    }
}
