/*
 * Sends a profile update to api/update_profile through the inherited update, which takes the URL
 * explicitly. The reply type is String, the case that GsonRequest returns as raw text instead of
 * parsing.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateProfileRequest extends BaseRequest<String> {

    public UpdateProfileRequest(Context context) {
        super(null);
    }

    /**
     * param is passed to update unchanged, together with this class's own URL.
     */
    public void updateProfile(HashMap<String, String> param, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, param);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/update_profile", getBaseUrl());
    }
}
