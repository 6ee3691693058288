package com.fenvidor.android.apps.clubapp.model;

/**
 * Rating summary of a business; tot_rating is a number as text, e.g. "4.5", or empty.
 */
public class BusinessRating {
    private String tot_rating;

    public String getTot_rating() {
        return tot_rating;
    }
}
