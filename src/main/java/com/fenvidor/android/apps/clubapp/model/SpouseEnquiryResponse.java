package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a spouse enquiry: status 1 when the server sent an OTP to mobile, message the server's
 * text.
 */
public class SpouseEnquiryResponse extends UpdateBusinessProfileResponse {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
