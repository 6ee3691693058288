package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * Rating summary of a business; tot_rating is a number as text, e.g. "4.5", or empty.
 * rating_details holds the members' reviews.
 */
public class BusinessRating {
    private String tot_rating;
    private List<RatingDetails> rating_details;

    public String getTot_rating() {
        return tot_rating;
    }

    public List<RatingDetails> getRating_details() {
        return rating_details;
    }
}
