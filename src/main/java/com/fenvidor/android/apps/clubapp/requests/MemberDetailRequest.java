/*
 * Fetches one member's full record by id from the member_details endpoint as a MemberDetail,
 * handing the base request a MemberDetailDao built from the context.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDetailDao;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;

import java.lang.reflect.Type;

public class MemberDetailRequest extends BaseRequest<MemberDetail> {

    private MemberDetailDao dao;

    public MemberDetailRequest(Context context) {
        super(new MemberDetailDao(context));
    }

    public void memberDetailRequest(String mId, BaseCallBack<MemberDetail> callback){
        // The params are a mutable HashMap copy of a one-entry map, so exactly {"id": mId} is
        // passed to get.
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("id", mId).build()));
    }

    @Override
    protected Type getTypeToken() {
        // A single object, not a list as in the offline member request.
        return new TypeToken<MemberDetail>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/member_details",getBaseUrl());
    }
}
