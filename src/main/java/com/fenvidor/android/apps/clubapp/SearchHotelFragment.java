/*
 * Sets up an empty restaurant list. If fine location is already granted, it searches right away;
 * otherwise it asks for the permission and searches from onRequestPermissionsResult once granted.
 * searchNearby checks connectivity, takes the last known GPS fix and falls back to the network
 * provider's fix, then sends a single request for page "0". The callback either fills the adapter
 * or shows the message view. That same message view, through showMessage, also reports a denied
 * permission and an unknown location.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.SearchHotelModel;
import com.fenvidor.android.apps.clubapp.requests.SearchHotelRequest;

/**
 * Nearby restaurants: searches around the device's last known location and lists the first page
 * of results; a row opens its detail dialog.
 */
public class SearchHotelFragment extends Fragment {

    /**
     * Request code passed with the location permission prompt.
     */
    private static final int LOCATION_REQUEST = 1;

    private SearchHotelRVA adapter;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hotel, container, false);
        message = (TextView) view.findViewById(R.id.search_message);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchHotelRVA(getActivity());
        recyclerView.setAdapter(adapter);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            searchNearby();
        } else {
            // Uses the fragment's own requestPermissions so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because only one permission is requested. An empty array,
        // as when the prompt is dismissed, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchNearby();
        } else {
            showMessage(R.string.location_needed);
        }
    }

    private void searchNearby() {
        if (!ClubAppApplication.getInstance().isOnline()) {
            searchCallBack.showAlertBox();
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Uses only a cached fix and requests no location updates. A device with no cached fix
        // from either provider gets the location_unknown message.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            showMessage(R.string.location_unknown);
            return;
        }
        // Requests the first page, "0". Latitude and longitude are sent as decimal strings through
        // String.valueOf, so 12.97 is sent as "12.97".
        new SearchHotelRequest().getHotels("0", String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), searchCallBack);
    }

    private void showMessage(int text) {
        // Takes a string resource id and makes the message visible; nothing here hides it again.
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * A field initializer, so it exists from construction onward and is ready before onCreateView
     * calls searchNearby.
     */
    private BaseCallBack<SearchHotelModel> searchCallBack = new BaseCallBack<SearchHotelModel>(this) {
        @Override
        public void onDataReady(SearchHotelModel data) {
            // An empty result shows a message instead of leaving a blank list.
            if (data.getRestaurants().isEmpty()) {
                showMessage(R.string.no_restaurants);
            } else {
                adapter.appendSearchhotel(data.getRestaurants());
            }
        }
    };
}
