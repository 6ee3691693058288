/*
 * Requests one committee event's detail as a GET with club_code, mid and event_id as query values,
 * decoded into CommitteeEventsDetail.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.CommitteeEventsDetail;

import java.lang.reflect.Type;

public class CommitteeEventsDetailRequest extends BaseRequest<CommitteeEventsDetail>{

    public CommitteeEventsDetailRequest() {
        super(null);
    }

    public void ceRequest(String clubCode,String eventId,String mId, BaseCallBack<CommitteeEventsDetail> callback){
        // The clubCode argument is overwritten: this URL matches none of the excluded names, so
        // the base request replaces club_code with the stored value. Any null argument makes the
        // builder throw.
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("club_code", clubCode).put("mid",mId).put("event_id",eventId).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<CommitteeEventsDetail>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/committee_event_detail", getBaseUrl());    }


}
