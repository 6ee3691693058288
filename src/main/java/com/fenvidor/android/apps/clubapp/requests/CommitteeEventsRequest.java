/*
 * Loads committee events from api/committee_events. The token parses the reply as an
 * ArrayList<CommitteeEvents>, while the class is typed on one element, and no dao is passed.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommitteeEventsRequest extends BaseRequest<CommitteeEvents> {

    public CommitteeEventsRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<CommitteeEvents>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/committee_events", getBaseUrl());
    }
}
