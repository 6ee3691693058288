/*
 * Builds a home screen of six cards and turns a tap on any of them into a call on the shared
 * static iconClick with a feature type and a title. Navigation is left to whoever set that
 * callback. onCreateView inflates the layout and registers this fragment as the click listener of
 * every card, and onClick picks the feature by the tapped view's id.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeNosliderFragment extends Fragment implements View.OnClickListener {


    View view;
    int layout = 1;

    NestedScrollView scrollView;
    /**
     * Static, so one handler serves every instance; it must be assigned before any card is tapped,
     * since onClick calls it without a null check.
     */
    public static IconClick iconClick;

    public static HomeNosliderFragment newInstance() {
        return new HomeNosliderFragment();
    }

    public HomeNosliderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_noslider, container, false);

        CardView membersView = (CardView) view.findViewById(R.id.memberLayout);
        CardView bodView = (CardView) view.findViewById(R.id.bodLayout);
        CardView eventsView = (CardView) view.findViewById(R.id.eventLayout);
        CardView facebookView = (CardView) view.findViewById(R.id.facebookLayout);
        CardView albumView = (CardView) view.findViewById(R.id.albumsLayout);

        CardView notificationview = (CardView) view.findViewById(R.id.notificationLayout);

        membersView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        notificationview.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Logs the raw id of every tap, including ids that match no case.
        Log.d("MyLog", "goto=" + v.getId());
        // The ids do not name the features they open: facebookLayout opens SUBCOMMITTEE,
        // albumsLayout opens FACEBOOK and notificationLayout opens ALBUMS, so change a mapping by
        // its case body, not by the id.
        switch (v.getId()) {
            case R.id.memberLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            }
            case R.id.bodLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "Board");
                break;
            }

            case R.id.eventLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            }

            case R.id.facebookLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.SUBCOMMITTEE, "Committee");
                break;
            }

            case R.id.albumsLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            }

            case R.id.notificationLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            }

        }
    }


}
