package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Every member of the club for offline use, each with spouse, children, business details and the
 * blobImage file names of the photos. Offline, MemberDao.findAll supplies the stored list.
 */
public class OfflineMemberRequest extends BaseRequest<Member> {

    public OfflineMemberRequest(Context context) {
        super(new MemberDao(context));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<Member>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/offline_members", getBaseUrl());
    }
}
