package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;
import com.fenvidor.android.apps.clubapp.requests.CommitteeEventsRequest;

import java.util.List;

/**
 * The club's committee events, listed by CommitteeEventsRVAdapter.
 */
public class CommitteeEventsListFragment extends Fragment {

    private CommitteeEventsRVAdapter adapter;

    public static CommitteeEventsListFragment newInstance() {
        return new CommitteeEventsListFragment();
    }

    private final BaseCallBack<List<CommitteeEvents>> eventsCallback = new BaseCallBack<List<CommitteeEvents>>(this) {
        @Override
        public void onDataReady(List<CommitteeEvents> data) {
            adapter.appendEvents(data);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_committee_events_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommitteeEventsRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (ClubAppApplication.getInstance().isOnline()) {
            new CommitteeEventsRequest().list(eventsCallback);
        } else {
            eventsCallback.showAlertBox();
        }
        return view;
    }
}
