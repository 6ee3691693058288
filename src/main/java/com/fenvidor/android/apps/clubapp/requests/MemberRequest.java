/*
 * Fetches the member list from one of three endpoints, chosen from app configuration, and parses
 * the reply as a list of Member objects. getMemberList stores the page limit and then starts the
 * inherited list call. getUrl reads that stored limit, so the limit must be set before the URL is
 * built in paginated mode.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MemberRequest extends BaseRequest<Member> {

    private MemberDao dao;
    /**
     * Holds the last value given to getMemberList. getUrl reads it only when pagination is
     * switched on.
     */
    private String limit;

    public MemberRequest(Context context) {
        super(new MemberDao(context));
    }

    public void getMemberList(String limit, BaseCallBack<List<Member>> callBack) {
        System.out.println("Recieved a request");
        // This must run before super.list, because building the URL may need the limit.
        this.limit = limit;
        super.list(callBack);
    }

    @Override
    protected Type getTypeToken() {
        // The reply is parsed as an ArrayList of Member even though the class is typed on Member,
        // which matches the list callback that getMemberList accepts.
        return new TypeToken<ArrayList<Member>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        Boolean isPagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        Boolean isHof = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.HOF_MEMBER_LIST);
        // Pagination wins over the HOF flag. For example, with pagination off and HOF on, the URL
        // is the base plus /api/all_hof_list. With pagination on and a limit of "20", it is the
        // base plus /api/members_limit_list?limit=20.
        return isPagination ? String.format("%s/api/members_limit_list?limit="+limit, getBaseUrl()) : isHof ? String.format("%s/api/all_hof_list", getBaseUrl()) : String.format("%s/api/all_members_list", getBaseUrl());
    }
}
