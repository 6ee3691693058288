package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.Map;

/**
 * Offline member detail: the member with the asked "id" among those stored under
 * "memberResponse", with its own spouse, children and businesses.
 */
public class MemberDetailDao extends GenericEntityDao<MemberDetail> {

    private Context context;

    public MemberDetailDao(Context context) {
        this.context = context;
    }

    @Override
    public void search(BaseCallBack<MemberDetail> callBack, Map<String, String> params) {
        MemberDetail found = null;
        if (UserUtil.checkMemberResponse(context)) {
            for (Member member : UserUtil.getMemberResponse(context)) {
                if (member.getId() != null && member.getId().equals(params.get("id"))) {
                    found = new MemberDetail(member);
                }
            }
        }
        answer(callBack, found);
    }
}
