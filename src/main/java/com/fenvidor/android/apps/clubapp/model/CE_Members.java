package com.fenvidor.android.apps.clubapp.model;

/**
 * A volunteer of a committee event.
 */
public class CE_Members {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
