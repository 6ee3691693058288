/*
 * Fetches the enquiry list for a member with a GET to enquiry_list carrying mid and the stored
 * club_code. Because it goes through get rather than list, the body is decoded into one
 * EnquiryModel object, not a List.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;

import java.lang.reflect.Type;

public class EnquiryListRequest extends BaseRequest<EnquiryModel>{

    public EnquiryListRequest() {
        super(null);
    }

    public void getEnquiryList(String mId, BaseCallBack<EnquiryModel> callback){
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String,String>().put("mid",mId).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EnquiryModel>(){
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/enquiry_list",getBaseUrl());
    }
}
