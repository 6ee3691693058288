package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;

import java.lang.reflect.Type;

/**
 * The club's birthdays of last week, next week and today; get(callBack) sends club_code.
 */
public class BirthdayRequest extends BaseRequest<BirthdayModel> {

    public BirthdayRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<BirthdayModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/birthdays", getBaseUrl());
    }
}
