package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to a push token registration, shaped as the volunteer signup's: status "0"
 * when the token was stored.
 */
public class GcmResponse extends VolunteerModel {
}
