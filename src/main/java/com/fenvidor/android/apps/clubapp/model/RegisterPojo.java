package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a registration: status "1" when received, with the server's message.
 */
public class RegisterPojo {
    private String status;
    private String Response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return Response;
    }
}
