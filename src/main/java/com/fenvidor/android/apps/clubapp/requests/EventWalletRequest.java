package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;

import java.lang.reflect.Type;

public class EventWalletRequest extends BaseRequest<EventWalletResponse>{

    public EventWalletRequest() {
        super(null);
    }

    /**
     * Sent as a GET with query params: memberId goes out under key mid and event_id under
     * eventid, plus the stored club_code. Any null argument makes ImmutableMap.Builder throw
     * before the request is queued.
     */
    public void sendRsvp( String noOfPeople,String amount,String memberId,String event_id,String event_name,final BaseCallBack<EventWalletResponse> callback){
        System.out.println("Recieved a request");
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("noofpeople",noOfPeople).put("amount",amount).put("mid",memberId).put("eventid",event_id).put("eventname",event_name).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EventWalletResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/eventspaydeduction",getBaseUrl());
    }
}
