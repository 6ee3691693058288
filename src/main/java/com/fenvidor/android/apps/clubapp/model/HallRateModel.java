package com.fenvidor.android.apps.clubapp.model;

/**
 * One rate of a conference hall, shown as it is in the rate spinner.
 */
public class HallRateModel {
    private String rate;

    public String getRate() {
        return rate;
    }
}
