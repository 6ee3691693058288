package com.fenvidor.android.apps.clubapp.model;

/**
 * One award: live_url is a link, live_photo a full image URL and description HTML.
 */
public class AwardsBO {
    private String title;
    private String date;
    private String live_url;
    private String live_photo;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getLive_photo() {
        return live_photo;
    }

    public String getDescription() {
        return description;
    }
}
