package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a forgot-password request: status 1 with the account's login mobile and the OTP sent.
 */
public class ForgetPasswordResponse {
    private int status;
    private String Response;
    private String loginMobileNo;
    private String otp;

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return Response;
    }

    public String getLoginMobileNo() {
        return loginMobileNo;
    }

    public String getOtp() {
        return otp;
    }
}
