package com.fenvidor.android.apps.clubapp.model;

/**
 * One advertisement: the advertiser's name, its link and its mobile number.
 */
public class AdvertisementDetails {
    private String name;
    private String linkout;
    private String mobileno;

    public String getName() {
        return name;
    }

    public String getLinkout() {
        return linkout;
    }

    public String getMobileno() {
        return mobileno;
    }
}
