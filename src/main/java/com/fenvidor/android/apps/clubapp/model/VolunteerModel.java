package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to a volunteer signup: status "1" when recorded.
 */
public class VolunteerModel {
    private String status;

    public String getStatus() {
        return status;
    }
}
