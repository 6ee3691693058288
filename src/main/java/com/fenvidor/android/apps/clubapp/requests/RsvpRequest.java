/*
 * Targets api/rsvp and parses the reply as one RsvpResponse holding the server's message. It adds
 * no method, so callers use the inherited calls.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;

import java.lang.reflect.Type;

public class RsvpRequest extends BaseRequest<RsvpResponse> {

    public RsvpRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<RsvpResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/rsvp", getBaseUrl());
    }
}
