/*
 * Asks the forgotpassword endpoint to start password recovery with a GET carrying mobile, email
 * and method as query values, and decodes the reply into ForgetPasswordResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;

import java.lang.reflect.Type;

public class ForgetPasswordRequest extends BaseRequest<ForgetPasswordResponse>{

    public ForgetPasswordRequest(Context context) {
        super(null);
    }

    public void forgetpassword(String mobilenumber,String email, String method, final BaseCallBack<ForgetPasswordResponse> callback){
        System.out.println("Recieved a request");
        // Because the URL contains forgotpassword, no club_code is added. ImmutableMap.Builder
        // throws on a null value, so a null mobile, email or method fails before the request is
        // queued.
        super.get(callback, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mobile",mobilenumber).put("email",email).put("method",method).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ForgetPasswordResponse>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/forgotpassword",getBaseUrl());
    }
}
