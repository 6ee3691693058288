package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a password change: status "1" on success, and the server's message.
 */
public class ChangePasswordResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
