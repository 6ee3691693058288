/*
 * Loads team event points from api/team_points. The token parses an ArrayList<TeamModel>, one
 * entry per event, while the class's type parameter names a single event.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.TeamModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeamPointRequest extends BaseRequest<TeamModel> {

    public TeamPointRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<TeamModel>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/team_points", getBaseUrl());
    }
}
