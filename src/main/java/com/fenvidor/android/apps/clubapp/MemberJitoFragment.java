/*
 * Loads every member with MemberRequest and splits them into three groups by matching getBbmPin,
 * whole and ignoring case, against FCP, LIFE or PATRON. Each group's count is written into its
 * button's label. Tapping a button stores that group through UserUtil, then replaces the container
 * with a MemberBusinessFragment and adds the step to the back stack, so back returns here. The
 * groups start empty and are filled only when a non-empty response arrives, so a tap before then
 * stores an empty list.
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

public class MemberJitoFragment extends Fragment {
    private Button btnFcp, btnLife, btnPatron;
    private List<Member> allMembersList = new ArrayList<>();

    /**
     * Replaced wholesale by the callback, not appended to, so each non-empty response sets the
     * groups afresh.
     */
    List<Member> fcpMember = new ArrayList<>();
    List<Member> lifeMember = new ArrayList<>();
    List<Member> patronMember = new ArrayList<>();
    public static MemberJitoFragment newInstance() {
        return new MemberJitoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member_jito, container, false);
        MemberRequest request = new MemberRequest(getContext());
        // The progress dialog is started on the same callback that the request will report to.
        memberBusinessCallBack.startProgressDialog();
        request.list(memberBusinessCallBack);
        btnFcp = (Button) view.findViewById(R.id.btn_fcp);
        btnFcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is stored before the transaction, so it is already saved when the next
                // fragment is created.
                UserUtil.storeMemberListDetails(getContext(), fcpMember);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new MemberBusinessFragment());
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        btnLife = (Button) view.findViewById(R.id.btn_life);
        btnLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.storeMemberListDetails(getContext(), lifeMember);
                Fragment fragment = MemberBusinessFragment.newInstance();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack("tag")
                        .commit();
            }
        });


        btnPatron = (Button) view.findViewById(R.id.btn_patron);
        btnPatron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.storeMemberListDetails(getContext(), patronMember);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new MemberBusinessFragment());
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        return view;
    }

    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(MemberJitoFragment.this) {
        @Override
        public void onDataReady(List<Member> data) {
            // An empty response still replaces allMembersList, but it leaves the three groups and
            // the button labels as they were.
            allMembersList = data;
            if (data.size() > 0) {
                fcpMember = MemberJitoFragment.this.filter(allMembersList, "FCP");
                // For example, 12 matching members give the label "FCP (12 Members)".
                btnFcp.setText("FCP (" + fcpMember.size() + " Members)");
                lifeMember = MemberJitoFragment.this.filter(allMembersList, "LIFE");
                btnLife.setText("LIFE (" + lifeMember.size() + " Members)");
                patronMember = MemberJitoFragment.this.filter(allMembersList, "PATRON");
                btnPatron.setText("PATRON (" + patronMember.size() + " Members)");

            }
        }
    };

    /**
     * Returns a new list; the input list is only read.
     */
    private List<Member> filter(List<Member> members, String query) {
        String lowerCaseQuery = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();
        Log.d("filter", "members="+members.size());

        for (Member model : members) {

            // Matching is on the whole value, not a substring: "fcp" and "FCP" join the FCP group,
            // but "FCP2" does not. Every member must have a non-null value here.
            final String text = model.getBbmPin().toLowerCase();
            Log.d("filter", "q="+query+" text="+text);

            if (text.equalsIgnoreCase(lowerCaseQuery) ) {
                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList="+filteredModelList.size());
        return filteredModelList;
    }

}
