package com.fenvidor.android.apps.clubapp.model;

/**
 * One member's review of a business (Gson only); rating is a number as text, e.g. "3.5", image a
 * full URL.
 */
public class RatingDetails {
    private String member_name;
    private String comments;
    private String rating;
    private String image;

    public String getMember_name() {
        return member_name;
    }

    public String getComments() {
        return comments;
    }

    public String getRating() {
        return rating;
    }

    public String getImage() {
        return image;
    }
}
