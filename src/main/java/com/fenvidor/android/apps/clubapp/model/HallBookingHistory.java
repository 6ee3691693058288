/*
 * Carries one stored hall booking read from JSON. Every value, even the rate and the counts of
 * hours and people, is text, so any arithmetic needs parsing first.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One of the member's stored hall bookings; dates start with yyyy-MM-dd.
 */
public class HallBookingHistory {
    private String hallname;
    private String rate;
    private String startdatetime;
    private String enddatetime;
    private String noofhours;
    private String noofpeople;

    public String getHallname() {
        return hallname;
    }

    public String getRate() {
        return rate;
    }

    /**
     * substring(0, 10) yields the yyyy-MM-dd date part; text shorter than ten characters makes it
     * throw.
     */
    public String getStartdatetime() {
        return startdatetime;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public String getNoofhours() {
        return noofhours;
    }

    public String getNoofpeople() {
        return noofpeople;
    }
}
