/*
 * Fetches one member's attendance as a single Attendance object from api/attendance, keyed by the
 * member id passed to attendanceRequest. It passes null where some requests give the superclass a
 * dao.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Attendance;

import java.lang.reflect.Type;

public class AttendanceRequest extends BaseRequest<Attendance> {

    public AttendanceRequest() {
        super(null);
    }

    /**
     * ImmutableMap.Builder rejects a null mid with a NullPointerException; the built map is copied
     * into a mutable HashMap before it reaches get.
     */
    public void attendanceRequest(String mid, BaseCallBack<Attendance> callBack) {
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mid", mid).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<Attendance>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/attendance", getBaseUrl());
    }
}
