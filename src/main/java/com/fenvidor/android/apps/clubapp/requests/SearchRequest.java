package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Search;

import java.lang.reflect.Type;

/**
 * Member search by name, phone, blood group and business; get(callBack, params) sends them with
 * club_code.
 */
public class SearchRequest extends BaseRequest<Search> {

    public SearchRequest(Context context) {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<Search>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/search", getBaseUrl());
    }
}
