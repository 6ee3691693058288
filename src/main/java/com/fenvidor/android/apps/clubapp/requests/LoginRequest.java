/*
 * Logs a member in through api/login: login puts mobile and password into a parameter map and
 * hands it to get, whose reply is parsed as one LoginResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;

import java.lang.reflect.Type;

public class LoginRequest extends BaseRequest<LoginResponse> {

    public LoginRequest(Context context) {
        super(null);
    }

    /**
     * A null mobile or password makes ImmutableMap.Builder throw a NullPointerException before any
     * request is made; the built map is copied into a mutable HashMap for get.
     */
    public void login(String mobile, String password, BaseCallBack<LoginResponse> callBack) {
        get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder<String, String>()
                        .put("mobile", mobile)
                        .put("password", password)
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<LoginResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/login", getBaseUrl());
    }
}
