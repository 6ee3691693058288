package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a member or child profile update: the registration's shape, status "1" on success and
 * Response the server's text.
 */
public class UpdateProfileResponse extends RegisterPojo {
}
