/*
 * Loads the awards from api/awards. The class is typed on AwardsBO, but the token parses the reply
 * as an ArrayList<AwardsBO>, so the result holds every award.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.AwardsBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AwardsRequest extends BaseRequest<AwardsBO> {

    public AwardsRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<AwardsBO>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/awards", getBaseUrl());
    }
}
