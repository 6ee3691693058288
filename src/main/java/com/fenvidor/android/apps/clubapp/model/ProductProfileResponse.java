package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to adding, changing or deleting a product: status 1 on success, message the server's text.
 */
public class ProductProfileResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
