/*
 * Loads the teams and their members from api/teams. The token parses them as an
 * ArrayList<TeamNameModel>, while the class is typed on a single team.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.TeamNameModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeamNameRequest extends BaseRequest<TeamNameModel> {

    public TeamNameRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<TeamNameModel>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/teams", getBaseUrl());
    }
}
