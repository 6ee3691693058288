/*
 * Loads the club's members when the view is created and splits them into two lists by each
 * member's getBbmPin value, with "BOTH" members placed in both. Each button label shows its list's
 * count. A button press hands the matching list to UserUtil.storeMemberListDetails and then swaps
 * MemberBusinessFragment into the container, on the back stack. Until the callback delivers data,
 * both lists are the empty lists set at construction, so an early press stores an empty list.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberCredaiFragment extends Fragment {
    private Button btnMember, btnYouth;
    private List<Member> allMembersList = new ArrayList<>();
    List<Member> memberMember = new ArrayList<>();
    List<Member> youthMember = new ArrayList<>();


    public static MemberCredaiFragment newInstance() {
        return new MemberCredaiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_credai, container, false);
        MemberRequest request = new MemberRequest(getContext());
        // Progress dialog is started before the request is issued.
        memberBusinessCallBack.startProgressDialog();
        request.list(memberBusinessCallBack);
        btnMember = (Button) view.findViewById(R.id.btn_member);
        btnMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.storeMemberListDetails(getContext(), memberMember);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new MemberBusinessFragment());
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        btnYouth = (Button) view.findViewById(R.id.btn_youth);
        btnYouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.storeMemberListDetails(getContext(), youthMember);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new MemberBusinessFragment());
                ft.addToBackStack("tag");
                ft.commit();
            }
        });

        return view;
    }

    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> data) {
            // Empty data still replaces allMembersList, but the split lists and button labels keep
            // their previous values.
            allMembersList = data;
            if (allMembersList.size() > 0) {
                // A member whose value is "both" matches here and again for the youth list, so it
                // is counted under both buttons.
                memberMember = filter(allMembersList, "MEMBER", "BOTH");
                btnMember.setText("MEMBER ( " + memberMember.size() + " )");
                youthMember = filter(allMembersList, "YOUTHWING", "BOTH");
                btnYouth.setText("YOUTH WING ( " + youthMember.size() + " )");

            }
        }

    };

    private List<Member> filter(List<Member> members, String query, String both) {
        final String lowerCaseQuery = query.toLowerCase();
        final String lowerCaseBoth = both.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();
        Log.d("filter", "members=" + members.size());
        for (Member model : members) {
            // Trimmed and compared without regard to case, e.g. " YouthWing " matches the
            // "YOUTHWING" query.
            final String text = model.getBbmPin().toLowerCase().trim();
            Log.d("filter", "q=" + query + " text=" + text);
            if (text.equalsIgnoreCase(lowerCaseQuery) || text.equalsIgnoreCase(lowerCaseBoth)) {
                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }
}
