package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a spouse profile update: status "1" on success, message the server's text.
 */
public class UpdateSpouseResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
