package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to a hall booking: status 1 = booked, with a message to show.
 */
public class HallBookingResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
