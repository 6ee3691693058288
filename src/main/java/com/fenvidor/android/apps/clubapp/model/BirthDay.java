/*
 * Exposes a birthday entry's name, mobile, photo and date of birth as raw strings, each returned
 * unparsed and possibly null.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One member's birthday.
 */
public class BirthDay {
    private String name;
    private String mobile;
    private String photo;
    private String dob;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDob() {
        return dob;
    }
}
