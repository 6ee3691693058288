package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;

import java.lang.reflect.Type;

/**
 * The club's wedding anniversaries of last week, next week and today; get(callBack) sends
 * club_code.
 */
public class AnniversaryRequest extends BaseRequest<AnniversaryModel> {

    public AnniversaryRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<AnniversaryModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/anniversaries", getBaseUrl());
    }
}
