/*
 * Signs a member up for an event through the volunteer signup endpoint, sending five
 * caller-supplied values through the inherited get. The reply is parsed into a VolunteerModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.VolunteerModel;

import java.lang.reflect.Type;

public class VolunteerSignupRequest extends BaseRequest<VolunteerModel> {

    public VolunteerSignupRequest() {
        super(null);
    }

    public void volunteerSignup(String club_code, String type, String mid, String event_id, String attend, BaseCallBack<VolunteerModel> callBack) {
        // The entries are put in a different order from the method's parameters, with type added
        // last. The builder does not allow duplicate keys, so each value must go under its own
        // key. Every argument is sent as a String exactly as given.
        super.get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("club_code", club_code)
                        .put("mid", mid)
                        .put("event_id", event_id)
                        .put("attend", attend)
                        .put("type", type)
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        // The anonymous subclass keeps VolunteerModel visible at runtime for parsing.
        return new TypeToken<VolunteerModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/volunteer_signup", getBaseUrl());
    }
}
