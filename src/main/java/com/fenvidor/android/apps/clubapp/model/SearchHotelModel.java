package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * One page of the restaurant search: the restaurants found (Gson only).
 */
public class SearchHotelModel {
    private List<SearchHotellistModel> restaurants;

    public List<SearchHotellistModel> getRestaurants() {
        return restaurants;
    }
}
