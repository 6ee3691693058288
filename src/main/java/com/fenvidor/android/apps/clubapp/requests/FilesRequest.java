/*
 * Loads a member's files data as a single Files object with a GET to the files endpoint.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Files;

import java.lang.reflect.Type;

public class FilesRequest extends BaseRequest<Files> {


    public FilesRequest(){
        super(null);
    }

    public void filesRequest(String mId,BaseCallBack<Files> callback){
        // Copied into a mutable map because club_code is added to it before the query string is
        // built; the resulting query holds mid and club_code.
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mid", mId).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<Files>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/files",getBaseUrl());
    }
}
