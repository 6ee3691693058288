package com.fenvidor.android.apps.clubapp.model;

/**
 * A club offered on the registration form; id is its club_code.
 */
public class Clubs {
    private String id;
    private String club_name;

    public String getId() {
        return id;
    }

    public String getClub_name() {
        return club_name;
    }
}
