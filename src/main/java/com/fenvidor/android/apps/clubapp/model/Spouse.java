package com.fenvidor.android.apps.clubapp.model;

/**
 * Spouse block nested in a member's JSON (Gson only).
 */
public class Spouse {
    private String name;
    private String mobile;
    private String dob;
    private String business;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDob() {
        return dob;
    }

    public String getBusiness() {
        return business;
    }
}
