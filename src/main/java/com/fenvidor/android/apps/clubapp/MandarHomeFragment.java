/*
 * A fragment shows the home screen's icon grid and turns each tap into a call on the static
 * iconClick listener, passing a feature type and a title. The listener is assigned from outside
 * and shared by every instance. It must be set before any icon is tapped, since onClick calls it
 * without a check.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class MandarHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and public, so whoever assigns it last receives the taps from every instance.
     */
    public static IconClick iconClick;
    ScrollView scrollView;
    int layout = 1;
    SharedPreferences sprefs;
    View rootView;
    int birthdayCount;
    int anniversaryCount;

    public MandarHomeFragment() {
    }

    public static MandarHomeFragment newInstance() {
        return new MandarHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mandar_home, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        ImageView aboutView = (ImageView) rootView.findViewById(R.id.aboutView);
        ImageView bodView = (ImageView) rootView.findViewById(R.id.bodView);
        ImageView membersView = (ImageView) rootView.findViewById(R.id.membersView);
        ImageView galleryView = (ImageView) rootView.findViewById(R.id.galleryView);
        ImageView calendarView = (ImageView) rootView.findViewById(R.id.calendarView);
        ImageView celebrationView = (ImageView) rootView.findViewById(R.id.celebrationsView);
        ImageView eventView = (ImageView) rootView.findViewById(R.id.eventsView);
        ImageView searchView= (ImageView) rootView.findViewById(R.id.searchView);


        // All eight icons share this fragment as their listener, so onClick tells them apart by
        // view id.
        aboutView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        membersView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        calendarView.setOnClickListener(this);
        celebrationView.setOnClickListener(this);
        eventView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        return rootView;
    }



    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto=" + v.getId());
        // Switching on R.id values needs them to be compile-time constants, as they are in an
        // application module; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.aboutView:
                iconClick.iconClick(BaseConfig.FeatureType.ABOUT_US, "About Us");
                break;

            case R.id.bodView:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;

            // The Calendar and Events icons both open EVENTS and differ only in the title passed.
            case R.id.calendarView:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Calendar");
                break;

            // Celebrations maps to the BIRTHDAYS feature under the title "Celebrations".
            case R.id.celebrationsView:
                iconClick.iconClick(BaseConfig.FeatureType.BIRTHDAYS, "Celebrations");
                break;

            case R.id.eventsView:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;

            case R.id.galleryView:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;

            case R.id.membersView:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;

            case R.id.searchView:
                iconClick.iconClick(BaseConfig.FeatureType.ADVANCE_SEARCH, "Advance Search");
                break;
        }
    }



}
