package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to an RSVP: "RSVP Submitted!" when it was stored.
 */
public class RsvpResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
