/*
 * Posts a chat message form to the chat endpoint through the shared update path and returns the
 * server's reply as a string.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class DiscussSendRequest extends BaseRequest<String>{

   public DiscussSendRequest(Context context){

       super(null);

   }
    public void DiscussRequest(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken(){
        // update never reads this token, so the JSONObject type only matters if list were called
        // on this request.
        return  new TypeToken<JSONObject>(){

    }.getType();
    }
    @Override
    public String getUrl(){
        return  String.format("%s/api/chat", getBaseUrl());
    }
}
