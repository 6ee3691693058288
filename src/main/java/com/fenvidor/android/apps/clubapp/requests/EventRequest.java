/*
 * Loads the club's events from api/events. The token parses them as an ArrayList<Event>, though
 * the class is typed on a single Event.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Event;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventRequest extends BaseRequest<Event> {

    public EventRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<Event>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/events", getBaseUrl());
    }
}
