package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A group of hotels with their hotels and rates, as the hotel list sends it (Gson only).
 */
public class HotelGroupModel {
    private String id;
    private String name;
    private List<HotelListModel> hotels;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<HotelListModel> getHotels() {
        return hotels;
    }
}
