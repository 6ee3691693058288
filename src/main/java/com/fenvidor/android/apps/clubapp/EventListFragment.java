package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.requests.EventRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's events, one row each (name and date); a row opens EventDetailActivity.
 */
public class EventListFragment extends Fragment {

    private final List<Event> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static EventListFragment newInstance() {
        return new EventListFragment();
    }

    private final BaseCallBack<List<Event>> eventsCallback = new BaseCallBack<List<Event>>(this) {
        @Override
        public void onDataReady(List<Event> data) {
            events.clear();
            events.addAll(data);
            adapter.clear();
            for (Event event : data) {
                adapter.add(event.getName() + "\n" + event.getEventdate());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra(EventDetailActivity.EVENT_INFO, new Gson().toJson(events.get(position)));
                startActivity(intent);
            }
        });
        if (ClubAppApplication.getInstance().isOnline()) {
            new EventRequest().list(eventsCallback);
        } else {
            eventsCallback.showAlertBox();
        }
        return view;
    }
}
