/*
 * Lists the board in a RecyclerView. The view is built, the adapter is created in BOARD_DIR mode,
 * and then one request loads the members into it. Each new view makes a fresh adapter and a fresh
 * request.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.BodRequest;

import java.util.List;

/**
 * The board of directors: name and post of each, from the server; a tap opens BodDetailActivity.
 */
public class BodFragment extends Fragment {

    private MemberRVAdapter adapter;

    private final BaseCallBack<List<Member>> bodCallback = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> data) {
            // Adds the received members to the current adapter, so the adapter must exist before
            // the request is made.
            adapter.appendMembers(data);
        }
    };

    public static BodFragment newInstance() {
        return new BodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.BOARD_DIR);
        recyclerView.setAdapter(adapter);
        // The progress dialog opens before the request is sent.
        bodCallback.startProgressDialog();
        new BodRequest(getActivity()).list(bodCallback);
        return view;
    }
}
