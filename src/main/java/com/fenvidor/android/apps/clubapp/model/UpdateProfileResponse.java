package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a member or child profile update: status "1" on success, Response the server's text.
 */
public class UpdateProfileResponse {
    private String status;
    private String Response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return Response;
    }
}
