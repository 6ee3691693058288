/*
 * Targets api/register_attendance and takes the reply as a generic Gson JsonObject, so callers
 * read its keys by name; the class adds no method of its own.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AttendanceSendRequest extends BaseRequest<JsonObject> {

    public AttendanceSendRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JsonObject>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/register_attendance", getBaseUrl());
    }
}
