package com.fenvidor.android.apps.clubapp.model;

/**
 * One room rate of a hotel, shown as it is in the rate spinner.
 */
public class HotelRateModel {
    private String rate;

    public String getRate() {
        return rate;
    }
}
