package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a business profile update: status 1 on success, message the server's text.
 */
public class UpdateBusinessProfileResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
