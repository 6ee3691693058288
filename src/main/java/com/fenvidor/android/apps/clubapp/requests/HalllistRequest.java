/*
 * Loads the conference halls from api/conferencehall_list. The token parses a List<HallListModel>,
 * though the class is typed on one hall, and getUrl stays protected here.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HallListModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The conference halls with their rates, for the hall booking form.
 */
public class HalllistRequest extends BaseRequest<HallListModel> {

    public HalllistRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<HallListModel>>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/conferencehall_list", getBaseUrl());
    }
}
