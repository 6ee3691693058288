package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.dao.GenericEntityDao;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The club's board members, each with the members of the sub-committee it leads.
 * Nothing of it is kept for offline use: offline, the dao shows the check-internet alert.
 */
public class SubCommitteeRequest extends BaseRequest<BodModel> {

    public SubCommitteeRequest(Context context) {
        super(new GenericEntityDao<BodModel>() {
        });
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<BodModel>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/subcommittee_list", getBaseUrl());
    }
}
