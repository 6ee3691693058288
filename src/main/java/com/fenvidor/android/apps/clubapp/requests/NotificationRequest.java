/*
 * Loads notifications from api/notifications. The token parses the reply as an
 * ArrayList<NotificationBO>, even though the class is typed on a single NotificationBO, and no dao
 * is passed.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NotificationRequest extends BaseRequest<NotificationBO> {

    public NotificationRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<NotificationBO>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/notifications", getBaseUrl());
    }
}
