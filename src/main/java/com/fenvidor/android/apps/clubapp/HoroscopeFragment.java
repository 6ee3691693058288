/*
 * Builds a vertical list and creates its adapter in onCreateView, then sends one horoscope
 * request. The callback field appends whatever the request returns to that adapter, so the adapter
 * must be assigned before the request is sent. When the device is offline, no request is made and
 * the callback's alert box is shown instead, leaving the list empty.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.model.HoroscopeBO;
import com.fenvidor.android.apps.clubapp.requests.HoroscopeRequest;

import java.util.List;

/**
 * Lists the horoscope entries (HoroscopeRVAdapter); a tap shows the entry's dialog.
 */
public class HoroscopeFragment extends Fragment {

    private HoroscopeRVAdapter adapter;

    /**
     * Reads the adapter field only when data arrives. onCreateView assigns that field before it
     * starts the request.
     */
    private BaseCallBack<List<HoroscopeBO>> horoscopeCallBack = new BaseCallBack<List<HoroscopeBO>>(this) {
        @Override
        public void onDataReady(List<HoroscopeBO> data) {
            adapter.appendHoroscope(data);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horoscope, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HoroscopeRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The connectivity check happens once, when the view is created. Going online later does
        // not reload the list.
        if (ClubAppApplication.getInstance().isOnline()) {
            new HoroscopeRequest().list(horoscopeCallBack);
        } else {
            horoscopeCallBack.showAlertBox();
        }
        return view;
    }
}
