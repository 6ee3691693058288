/*
 * Builds a windowed home screen of six tiles and sends each tap to the shared static iconClick as
 * a feature type plus a title, so navigation happens in whoever set that callback. onCreateView
 * inflates the layout and makes this fragment the listener of every tile; onClick maps the tapped
 * view's id to a feature.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeWindowFragment extends Fragment implements View.OnClickListener {


    View view;
    int layout = 1;
    /**
     * Static, so every instance uses the same handler; it must be assigned before a tile is
     * tapped, as onClick calls it without a null check.
     */
    public static IconClick iconClick;

    public static HomeWindowFragment newInstance() {
        return new HomeWindowFragment();
    }

    public HomeWindowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_windows, container, false);

        LinearLayout membersView = (LinearLayout) view.findViewById(R.id.memberLayout);
        LinearLayout bodView = (LinearLayout) view.findViewById(R.id.bodLayout);
        LinearLayout eventsView = (LinearLayout) view.findViewById(R.id.eventLayout);
        LinearLayout albumView = (LinearLayout) view.findViewById(R.id.albumLayout);
        LinearLayout walletView = (LinearLayout) view.findViewById(R.id.walletLayout);
        LinearLayout attendanceView = (LinearLayout) view.findViewById(R.id.attendanceLayout);

        membersView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        attendanceView.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Logs the raw id of each tap, even ids no case handles.
        Log.d("MyLog", "goto=" + v.getId());
        // Each id maps to one feature: walletLayout opens CLUBS_CORNER under the title Temples
        // Corner and attendanceLayout opens MY_ATTENDANCE. A tap on any other view does nothing
        // after the log.
        switch (v.getId()) {
            case R.id.memberLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            }
            case R.id.bodLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            }

            case R.id.eventLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            }

            case R.id.albumLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            }

            case R.id.walletLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Temples Corner");
                break;
            }

            case R.id.attendanceLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.MY_ATTENDANCE, "Attendance");
                break;
            }


        }
    }


}
