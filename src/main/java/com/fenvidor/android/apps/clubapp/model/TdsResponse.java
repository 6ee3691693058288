package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a TDS statement or a payment: status "1" on success, and the server's message.
 */
public class TdsResponse {
    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
