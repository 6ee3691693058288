package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A hotel of a hotel group, with its room rates.
 */
public class HotelListModel {
    private String name;
    private List<HotelRateModel> rates;

    public String getName() {
        return name;
    }

    public List<HotelRateModel> getRates() {
        return rates;
    }
}
