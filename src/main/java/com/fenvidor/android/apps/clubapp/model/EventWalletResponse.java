package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to a paid-event booking from the wallet: status 1 when booked.
 */
public class EventWalletResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
