package com.fenvidor.android.apps.clubapp.model;

/**
 * A team member: name and photo address.
 */
public class NameModel {
    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
