/*
 * Builds a tiled home screen of six tiles and hands each tap to the shared static iconClick with a
 * feature type and a title; whoever set that callback performs the navigation. onCreateView
 * inflates the layout and registers this fragment as every tile's listener, and onClick chooses
 * the feature from the tapped view's id.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeTileFragment extends Fragment implements View.OnClickListener {


    View view;
    int layout = 1;

    NestedScrollView scrollView;
    /**
     * Static and shared across instances; it must be set before a tile is tapped, because onClick
     * calls it without a null check.
     */
    public static IconClick iconClick;

    public static HomeTileFragment newInstance() {
        return new HomeTileFragment();
    }

    public HomeTileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_tile, container, false);

        RelativeLayout membersView = (RelativeLayout) view.findViewById(R.id.memberLayout);
        RelativeLayout bodView = (RelativeLayout) view.findViewById(R.id.bodLayout);
        RelativeLayout eventsView = (RelativeLayout) view.findViewById(R.id.eventsLayout);
        RelativeLayout albumView = (RelativeLayout) view.findViewById(R.id.albumsLayout);
        RelativeLayout fbView = (RelativeLayout) view.findViewById(R.id.facebookLayout);
        RelativeLayout walletView = (RelativeLayout) view.findViewById(R.id.walletLayout);


        membersView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        fbView.setOnClickListener(this);
        walletView.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Logs the raw id of each tap, also for ids with no case.
        Log.d("MyLog", "goto=" + v.getId());
        // Most ids here do not name what they open: memberLayout opens EVENTS, eventsLayout opens
        // CLUBS_CORNER titled Temples Corner, albumsLayout opens FILES and walletLayout opens
        // LOGOUT. Edit a mapping by its case body, not by the id.
        switch (v.getId()) {
            case R.id.memberLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            }
            case R.id.bodLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            }

            case R.id.eventsLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Temples Corner");
                break;
            }

            case R.id.albumsLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.FILES, "Files");
                break;
            }
            case R.id.facebookLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            }


            case R.id.walletLayout: {
                // This tile passes the LOGOUT feature through the same callback as the navigation
                // tiles; what logging out does is left to the iconClick handler.
                iconClick.iconClick(BaseConfig.FeatureType.LOGOUT, "Logout");
                break;
            }

        }
    }


}
