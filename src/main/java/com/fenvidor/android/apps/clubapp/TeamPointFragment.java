/*
 * Creates the events list and its adapter, hooks up the Team Members button, then sends one
 * request when online. The callback appends the result to the adapter created before the request.
 * When offline, the callback's alert box is shown instead and the list stays empty.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.model.TeamModel;
import com.fenvidor.android.apps.clubapp.requests.TeamPointRequest;

import java.util.List;

/**
 * Lists the club's team events (PointsRecyclerViewAdapter); a row opens its points. The Team
 * Members button opens TeamNameActivity.
 */
public class TeamPointFragment extends Fragment {

    private PointsRecyclerViewAdapter adapter;

    /**
     * Uses the adapter field, which onCreateView assigns before the request is sent.
     */
    private BaseCallBack<List<TeamModel>> teamCallBack = new BaseCallBack<List<TeamModel>>(this) {
        @Override
        public void onDataReady(List<TeamModel> data) {
            adapter.appendEvents(data);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_points, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PointsRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Opens TeamNameActivity without any extras.
        view.findViewById(R.id.btn_team_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeamNameActivity.class));
            }
        });
        // Connectivity is checked only when the view is created; there is no retry.
        if (ClubAppApplication.getInstance().isOnline()) {
            new TeamPointRequest().list(teamCallBack);
        } else {
            teamCallBack.showAlertBox();
        }
        return view;
    }
}
