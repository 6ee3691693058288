/*
 * Targets api/changepassword and parses the reply as one ChangePasswordResponse. It adds no
 * method, so callers pass their parameters through the inherited calls, and it hands the
 * superclass null.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.ChangePasswordResponse;

import java.lang.reflect.Type;

public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse> {

    public ChangePasswordRequest(Context context) {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ChangePasswordResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/changepassword", getBaseUrl());
    }
}
