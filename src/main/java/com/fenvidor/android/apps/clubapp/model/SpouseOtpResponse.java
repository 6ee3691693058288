package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to checking a spouse enquiry's OTP, shaped as the business update's: status 1 when the
 * OTP is right, message the server's text.
 */
public class SpouseOtpResponse extends UpdateBusinessProfileResponse {
}
