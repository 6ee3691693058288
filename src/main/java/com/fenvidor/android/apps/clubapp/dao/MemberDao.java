/*
 * Supplies the offline member list: findAll asks UserUtil whether a stored response exists and, if
 * it does, posts that list through the inherited answer.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

/**
 * Offline member list: the members stored under "memberResponse".
 */
public class MemberDao extends GenericEntityDao<Member> {

    private Context context;

    public MemberDao(Context context) {
        this.context = context;
    }

    @Override
    public void findAll(BaseCallBack<List<Member>> callBack) {
        // With nothing stored, the null makes answer show the alert instead of calling
        // onDataReady.
        answer(callBack, UserUtil.checkMemberResponse(context) ? UserUtil.getMemberResponse(context) : null);
    }
}
