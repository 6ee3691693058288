/*
 * Lists members for a mobile number and type with a GET to khmembers and decodes the array into
 * Member objects. Offline, the MemberDao handed to the base constructor returns its stored members
 * instead.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KhadardhanMemberRequest extends BaseRequest<Member> {

    private MemberDao dao;
    private String mobile;
    private String type;

    public KhadardhanMemberRequest(Context context) {
        super(new MemberDao(context));
    }

    public void getKhadardhanList(String mobile, String type,final BaseCallBack<List<Member>> callBack) {
        System.out.println("Recieved a request");
        // Both fields are read by getUrl inside list, so they are set first. Offline, dao.findAll
        // receives neither, so the stored results are not filtered by them.
        this.mobile = mobile;
        this.type = type;
        super.list(callBack);
    }


    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<Member>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        // Uri.encode percent-encodes each value. Because the URL contains khmembers, no club_code
        // is appended and the URL is sent exactly as built here.
        return String.format("%s/api/khmembers?mobile=%s&type=%s", getBaseUrl(), Uri.encode(mobile), Uri.encode(type));
    }
}
