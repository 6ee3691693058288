package com.fenvidor.android.apps.clubapp.model;

/**
 * One event of a member's attendance; attended is "1" or "0".
 */
public class AttendanceList {
    private String name;
    private String eventdate;
    private String attended;

    public String getName() {
        return name;
    }

    public String getEventdate() {
        return eventdate;
    }

    public String getAttended() {
        return attended;
    }
}
